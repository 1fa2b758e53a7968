/*
 * A delegate view holder that keeps its row view together with an ItemHolderB module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class ChartModuleViewHolder(
    itemView: View,
    val module: ItemHolderB
) : DelegateViewHolder(itemView)
