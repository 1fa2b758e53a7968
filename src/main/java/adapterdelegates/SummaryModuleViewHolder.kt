/*
 * A delegate view holder that keeps its row view together with a QuoteResponse module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class SummaryModuleViewHolder(
    itemView: View,
    val module: QuoteResponse,
) : DelegateViewHolder(itemView)
