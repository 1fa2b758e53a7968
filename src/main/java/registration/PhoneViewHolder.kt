/*
 * Pairs a recycled list row view with the BillingFragment it serves.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class PhoneViewHolder constructor(
    view: View,
    val module: BillingFragment
) : DelegateViewHolder(view)
