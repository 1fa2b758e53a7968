/*
 * View holder pairing an inflated row view with a ChargeRowBinder module.
 */
package adapterdelegates

import android.view.View
import adapter.DelegateViewHolder

class BillingModuleHolder(view: View, val module: ChargeRowBinder) : DelegateViewHolder(view)
