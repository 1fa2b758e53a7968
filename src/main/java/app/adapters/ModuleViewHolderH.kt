package app.adapters

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs a delegate-adapter item view with its SecondaryDataHolder.
 */
class ModuleViewHolderH(view: View, val module: SecondaryDataHolder) : DelegateViewHolder(view)
