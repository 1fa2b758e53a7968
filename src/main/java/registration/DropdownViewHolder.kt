/*
 * Pairs a recycled list row view with the MobileStateHandler it serves.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class DropdownViewHolder constructor(
    view: View,
    val module: MobileStateHandler
) : DelegateViewHolder(view)
