/*
 * A delegate view holder that keeps its row view together with a ScheduleResponse module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class PaymentModuleViewHolder(
    itemView: View,
    val module: ScheduleResponse
) : DelegateViewHolder(itemView)
