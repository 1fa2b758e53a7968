package app.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * The devices the user has linked (CheckUserThermostatInDb), matched to ThermostatData by name.
 */
class DeviceListResponse {
    @SerializedName("Table")
    var items: ArrayList<DeviceType> = arrayListOf()
}
