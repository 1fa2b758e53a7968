/*
 * A delegate view holder that keeps its row view together with a ReminderResponse module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class DetailModuleViewHolder(
    itemView: View,
    val module: ReminderResponse
) : DelegateViewHolder(itemView)
