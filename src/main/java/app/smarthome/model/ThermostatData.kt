package app.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * The smart devices the utility supports (GetSmartDevices).
 */
class ThermostatData {
    @SerializedName("Table")
    var devices: ArrayList<DeviceType> = arrayListOf()
}
