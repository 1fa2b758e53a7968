package homedelegate

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds the home usage row.
 */
class HomeUsageViewHolder(view: View) : DelegateViewHolder(view)
