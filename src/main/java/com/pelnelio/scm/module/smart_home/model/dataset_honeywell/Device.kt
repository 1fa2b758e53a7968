/*
 * Gson model of one device inside a location result. It nests OperationStatus, Schedule, Service,
 * Settings, ChangeableValues_ and SmartAway, plus a DeviceSettings type from another package. Only
 * the public fields can be read by other code. The private ones are filled by Gson but have no
 * accessor. Nested values are reached through chains such as
 * device.settings?.fan?.changeableValues?.mode, where every step can be null.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import ci.DeviceSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Device : Serializable {

    /**
     * This is public and nullable; a response without deviceID leaves it null.
     */
    @SerializedName("deviceID")
    @Expose
    var deviceID: String? = null

    @SerializedName("macID")
    @Expose
    private var macID: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("units")
    @Expose
    var units: String? = null

    @SerializedName("deviceClass")
    @Expose
    private var deviceClass: String? = null

    @SerializedName("isAlive")
    @Expose
    private var isAlive: Boolean? = null

    @SerializedName("isProvisioned")
    @Expose
    private var isProvisioned: Boolean? = null

    @SerializedName("indoorHumidityStatus")
    @Expose
    private var indoorHumidityStatus: String? = null

    @SerializedName("userDefinedDeviceName")
    @Expose
    private var userDefinedDeviceName: String? = null

    /**
     * The set point limits are public Int values and null when absent. A fractional JSON number
     * makes Gson fail here instead of rounding.
     */
    @SerializedName("minHeatSetpoint")
    @Expose
    var minHeatSetpoint: Int? = null

    @SerializedName("maxHeatSetpoint")
    @Expose
    var maxHeatSetpoint: Int? = null

    @SerializedName("minCoolSetpoint")
    @Expose
    var minCoolSetpoint: Int? = null

    @SerializedName("maxCoolSetpoint")
    @Expose
    var maxCoolSetpoint: Int? = null

    @SerializedName("allowedModes")
    @Expose
    private var allowedModes: List<String>? = null

    @SerializedName("allowedTimeIncrements")
    @Expose
    private var allowedTimeIncrements: Int? = null

    @SerializedName("deadband")
    @Expose
    private var deadband: Int? = null

    @SerializedName("isUpgrading")
    @Expose
    private var isUpgrading: Boolean? = null

    @SerializedName("hasDualSetpointStatus")
    @Expose
    private var hasDualSetpointStatus: Boolean? = null

    @SerializedName("scheduleStatus")
    @Expose
    private var scheduleStatus: String? = null

    /**
     * indoorHumidity and outdoorTemperature are public, but indoorTemperature below is private. Of
     * these three readings, only those two can be read from outside.
     */
    @SerializedName("indoorHumidity")
    @Expose
    var indoorHumidity: Int? = null

    @SerializedName("indoorTemperature")
    @Expose
    private var indoorTemperature: Int? = null

    @SerializedName("outdoorTemperature")
    @Expose
    var outdoorTemperature: Int? = null

    @SerializedName("deviceType")
    @Expose
    private var deviceType: String? = null

    @SerializedName("operationStatus")
    @Expose
    private var operationStatus: OperationStatus? = null

    /**
     * This type comes from the ci package, unlike every other nested type here.
     */
    @SerializedName("deviceSettings")
    @Expose
    private var deviceSettings: DeviceSettings? = null

    @SerializedName("thermostatVersion")
    @Expose
    private var thermostatVersion: String? = null

    @SerializedName("schedule")
    @Expose
    private var schedule: Schedule? = null

    @SerializedName("service")
    @Expose
    private var service: Service? = null

    /**
     * Settings is the entry point to the fan values, through settings.fan.changeableValues.
     */
    @SerializedName("settings")
    @Expose
    var settings: Settings? = null

    /**
     * This field is ChangeableValues_, which carries set points and mode. It is a different type
     * from the fan's ChangeableValues, which holds only mode.
     */
    @SerializedName("changeableValues")
    @Expose
    var changeableValues: ChangeableValues_? = null

    @SerializedName("smartAway")
    @Expose
    private var smartAway: SmartAway? = null

}
