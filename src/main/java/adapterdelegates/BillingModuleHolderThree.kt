/*
 * View holder pairing an inflated row view with a BillDetailsBinder module.
 */
package adapterdelegates

import android.view.View
import adapter.DelegateViewHolder

class BillingModuleHolderThree(view: View, val module: BillDetailsBinder) : DelegateViewHolder(view)
