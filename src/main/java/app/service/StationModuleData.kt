package app.service

import adapter.ListItem
import app.ev.ChargingStation

/**
 * station is nullable and mutable; when absent, toString prints data=null.
 */
data class StationModuleData(var station: ChargingStation?):ListItem {
    override fun toString(): String = "ModuleData(data=$station)"
}
