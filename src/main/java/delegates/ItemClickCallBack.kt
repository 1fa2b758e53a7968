package delegates

import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import evlisteners.ChargingStationClickListener

/**
 * Receives the item of a tapped list row. On the charging station list the tapped station is the
 * item.
 */
interface ItemClickCallBack : ChargingStationClickListener {
    fun onItemClick(itemData: Any)

    override fun onStationClick(station: ChargingStationUpdated) = onItemClick(station)
}
