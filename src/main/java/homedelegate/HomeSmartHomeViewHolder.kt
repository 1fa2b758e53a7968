package homedelegate

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds the home smart home row.
 */
class HomeSmartHomeViewHolder(view: View) : DelegateViewHolder(view)
