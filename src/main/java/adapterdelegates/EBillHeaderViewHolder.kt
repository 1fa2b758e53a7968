/*
 * A view holder that keeps the BillModule it was created for.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View
import app.billing.BillModule

class EBillHeaderViewHolder(itemView: View,val module: BillModule) : DelegateViewHolder(itemView)
