package footprintdelegates

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds a footprint list row with its module.
 */
class FootprintViewHolder(view: View, val module: FootprintModule) : DelegateViewHolder(view)
