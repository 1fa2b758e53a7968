package vehicle

import org.json.JSONObject

/**
 * One vehicle of the master list (GetElectricVehicleMaster) offered in the vehicle picker;
 * isSelected marks the ones the user already has.
 */
class MasterVehicle {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var isSelected: Boolean? = null

    companion object {
        /** One entry of the master list as the server sends it. */
        @JvmStatic
        fun fromJson(json: JSONObject): MasterVehicle = MasterVehicle().apply {
            id = json.optString("ElectricVehicleId")
            name = json.optString("Name")
            description = json.optString("Description")
            isSelected = json.optBoolean("IsSelected")
        }
    }
}
