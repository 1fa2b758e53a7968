/*
 * Wraps one ConnectorDetail as a list item; toString labels it chargingStation.
 */
package app.service

import adapter.ListItem
import connectors.ConnectorDetail

data class ChargingStationModuleData(val chargingStation: ConnectorDetail):ListItem {
    override fun toString(): String = "ModuleData(chargingStation=$chargingStation)"
}
