package adapterdelegates

import android.view.View
import adapter.DelegateViewHolder

/**
 * View holder that pairs a row view with a ZoneResponse module.
 */
class ModuleViewHolder3(view: View, val module: ZoneResponse) : DelegateViewHolder(view)
