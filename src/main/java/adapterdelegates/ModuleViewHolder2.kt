package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs the item view with the AccountFragment given as module.
 */
class ModuleViewHolder2(itemView: View, val module: AccountFragment) : DelegateViewHolder(itemView)
