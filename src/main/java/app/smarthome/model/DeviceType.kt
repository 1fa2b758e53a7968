package app.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * One smart device (thermostat) of the GetSmartDevices list; selected marks the ones already
 * linked to the account, disabled the ones that can't be picked.
 */
class DeviceType {
    @SerializedName("DeviceName", alternate = ["deviceName", "name"])
    var name: String? = null
    var isSelected: Boolean = false
    var isDisabled: Boolean = false

    /** Ticked in the device picker; cleared each time the picker opens. */
    var checked: Boolean = false
}
