package registration

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs a recycled list row view with the WifiStateHandler it serves.
 */
class TextInputViewHolder constructor(
    view: View,
    val module: WifiStateHandler
) : DelegateViewHolder(view)
