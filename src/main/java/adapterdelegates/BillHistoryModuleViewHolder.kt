/*
 * A delegate view holder that keeps its row view together with a UserResponse module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class BillHistoryModuleViewHolder(
    itemView: View,
    val module: UserResponse
) : DelegateViewHolder(itemView)
