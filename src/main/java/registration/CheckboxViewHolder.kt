/*
 * Pairs a recycled list row view with the ProductFragment it serves.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class CheckboxViewHolder constructor(
    view: View,
    val module: ProductFragment
) : DelegateViewHolder(view)
