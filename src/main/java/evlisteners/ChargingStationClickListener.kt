package evlisteners

import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

/**
 * Receives taps on the charging station list rows.
 */
interface ChargingStationClickListener {
    fun onStationClick(station: ChargingStationUpdated)
}
