package evdelegates

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds a charging station row with its module.
 */
class ChargingStationViewHolder(view: View, val module: ChargingStationModule) : DelegateViewHolder(view)
