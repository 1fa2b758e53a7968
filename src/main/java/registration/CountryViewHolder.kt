/*
 * Pairs a recycled list row view with the CheckoutFragment it serves.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class CountryViewHolder constructor(
    view: View,
    val module: CheckoutFragment
) : DelegateViewHolder(view)
