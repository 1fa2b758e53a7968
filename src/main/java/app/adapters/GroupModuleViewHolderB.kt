package app.adapters

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs a delegate-adapter item view with its PlaceholderItem.
 */
class GroupModuleViewHolderB(view: View, val module: PlaceholderItem) : DelegateViewHolder(view)
