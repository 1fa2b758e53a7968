/*
 * View holder pairing an inflated row view with a ListRowBinder module.
 */
package adapterdelegates

import android.view.View
import adapter.DelegateViewHolder

class BillingModuleHolderTwo(view: View, val module: ListRowBinder) : DelegateViewHolder(view)
