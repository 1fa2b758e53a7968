/*
 * Pairs a recycled list row view with the ReviewFragment it serves.
 */
package registration

import android.view.View
import adapter.DelegateViewHolder

class DateViewHolder constructor(
    view: View,
    val module: ReviewFragment
) : DelegateViewHolder(view) {
}
