package app.service

import adapter.ListItem
import vehicle.ElectricVehicle

/**
 * Wraps one non-null ElectricVehicle as a list item; toString labels it vehicle.
 */
data class VehicleModuleData(val vehicle: ElectricVehicle):ListItem {
    override fun toString(): String = "ModuleData(vehicle=$vehicle)"
}
