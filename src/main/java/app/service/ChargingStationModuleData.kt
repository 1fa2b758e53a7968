package app.service

import adapter.ListItem
import app.ev.ChargingStation

/**
 * Non-null station; ConnectorTypesAdapterDelegate claims exactly the items of this type.
 */
data class ChargingStationModuleData(val chargingStation: ChargingStation):ListItem {
    override fun toString(): String = "ModuleData(chargingStation=$chargingStation)"
}
