package app.service

import adapter.ListItem
import app.ev.ProfileC

/**
 * Wraps one non-null ProfileC as a list item; toString labels it vehicle.
 */
data class VehicleModuleData(val vehicle: ProfileC):ListItem {
    override fun toString(): String = "ModuleData(vehicle=$vehicle)"
}
