/*
 * View holder that keeps the payment row's module and a Context for colours.
 */
package adapterdelegates

import android.content.Context
import android.view.View
import adapter.DelegateViewHolder

class PaymentViewHolder(
    view: View, val module:
    VehicleResponse, val context: Context
) : DelegateViewHolder(view)
