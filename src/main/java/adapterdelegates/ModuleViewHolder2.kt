package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs the item view with the DetailItemHolder given as module.
 */
class ModuleViewHolder2(itemView: View, val module: DetailItemHolder) : DelegateViewHolder(itemView)
