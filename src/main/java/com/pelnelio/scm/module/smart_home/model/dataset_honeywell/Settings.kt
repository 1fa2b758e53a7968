/*
 * Gson model of a device's settings groups. Only fan is public, so the hardware, temperature mode,
 * special mode, away and home set point groups are filled but have no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Settings : Serializable{
    @SerializedName("hardwareSettings")
    @Expose
    private var hardwareSettings: HardwareSettings? = null

    /**
     * Other code reaches the fan state through this field, as settings.fan.changeableValues.mode.
     */
    @SerializedName("fan")
    @Expose
    var fan: Fan? = null

    @SerializedName("temperatureMode")
    @Expose
    private var temperatureMode: TemperatureMode? = null

    @SerializedName("specialMode")
    @Expose
    private var specialMode: SpecialMode? = null

    @SerializedName("awaySetPoints")
    @Expose
    private var awaySetPoints: AwaySetPoints? = null

    @SerializedName("homeSetPoints")
    @Expose
    private var homeSetPoints: HomeSetPoints? = null
}
