package vehicle

/**
 * One vehicle of the master list (GetElectricVehicleMaster) offered in the vehicle picker;
 * isSelected marks the ones the user already has.
 */
class MasterVehicle {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var isSelected: Boolean? = null
}
