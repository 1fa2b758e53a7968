/*
 * A delegate view holder that keeps its row view together with a MessageResponse module.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder4(
    itemView: View,
    val module: MessageResponse
) : DelegateViewHolder(itemView)
