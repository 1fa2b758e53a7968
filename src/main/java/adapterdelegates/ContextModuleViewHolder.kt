/*
 * A delegate view holder that pairs its row view with a PaymentResponse module and a Context that
 * may be null.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.content.Context
import android.view.View

class ContextModuleViewHolder(
    itemView: View,
    val module: PaymentResponse,
    val context: Context?,
) : DelegateViewHolder(itemView)
