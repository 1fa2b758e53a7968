/*
 * Pairs a payment row view with its PaymentResponse module and the context used for colors.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.content.Context
import android.view.View

class PaymentHistoryViewHolder(itemView: View, val module: PaymentResponse, val context: Context) :DelegateViewHolder(itemView)
