/*
 * Gson model of a device's changeable values. The heat and cool set points and the mode can be
 * read from outside. heatCoolMode and autoChangeoverActive are parsed but private, with no
 * accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChangeableValues_: Serializable{
    /**
     * Int set points make Gson fail on a fractional value instead of truncating it.
     */
    @SerializedName("heatSetpoint")
    @Expose
    var heatSetpoint: Int? = null

    @SerializedName("coolSetpoint")
    @Expose
    var coolSetpoint: Int? = null


    @SerializedName("mode")
    @Expose
    var mode: String? = null


    @SerializedName("heatCoolMode")
    @Expose
    private var heatCoolMode: String? = null

    @SerializedName("autoChangeoverActive")
    @Expose
    private var autoChangeoverActive: Boolean? = null
}
