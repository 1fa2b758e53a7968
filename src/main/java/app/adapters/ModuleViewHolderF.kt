package app.adapters

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs a delegate-adapter item view with its ItemDataHolder.
 */
class ModuleViewHolderF(view: View, val module: ItemDataHolder) : DelegateViewHolder(view)
