/*
 * Wraps a mutable ChargingStationUpdated as a list item whose toString labels it data; the
 * no-argument constructor starts from a default ChargingStationUpdated.
 */
package app.service

import adapter.ListItem
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

data class ChargingStationUpdatedModuleData(var stationUpdate: ChargingStationUpdated):ListItem {
    /** An item whose station is set afterwards. */
    constructor() : this(ChargingStationUpdated())

    override fun toString(): String = "ModuleData(data=$stationUpdate)"
}
