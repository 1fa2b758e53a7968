/*
 * Gson model of one location from the all-locations response. Only locationID and devices are
 * public, and devices leads into the Device tree. Unlike the nested types, this class does not
 * implement Serializable.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HoneywellAllLocationResult {
    /**
     * This is a nullable Int, so a location without the key gives null, not 0.
     */
    @SerializedName("locationID")
    @Expose
    var locationID: Int? = null

    @SerializedName("zipcode")
    @Expose
    private var zipcode: String? = null

    @SerializedName("country")
    @Expose
    private var country: String? = null

    @SerializedName("ianaTimeZone")
    @Expose
    private var ianaTimeZone: String? = null

    @SerializedName("daylightSavingTimeEnabled")
    @Expose
    private var daylightSavingTimeEnabled: Boolean? = null

    @SerializedName("configuration")
    @Expose
    private var configuration: Configuration? = null

    @SerializedName("timeZone")
    @Expose
    private var timeZone: String? = null

    @SerializedName("timeZoneId")
    @Expose
    private var timeZoneId: String? = null

    @SerializedName("geoFenceEnabled")
    @Expose
    private var geoFenceEnabled: Boolean? = null

    @SerializedName("geoFenceNotificationEnabled")
    @Expose
    private var geoFenceNotificationEnabled: Boolean? = null

    @SerializedName("geoFenceNotificationTypeId")
    @Expose
    private var geoFenceNotificationTypeId: Int? = null

    /**
     * With element type Any, Gson fills this list with its generic maps and values.
     */
    @SerializedName("users")
    @Expose
    private var users: List<Any>? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    /**
     * This is the only path from a location to its devices. It is null, not empty, when the key is
     * absent.
     */
    @SerializedName("devices")
    @Expose
    var devices: List<Device>? = null

}
