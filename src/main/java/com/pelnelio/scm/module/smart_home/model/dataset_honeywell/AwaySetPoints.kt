/*
 * Gson model of away and smart heat and cool set points plus their units. Every field is private
 * with no accessor, so values are reachable only by reflection, as Gson does. The fields are
 * nullable, so absent keys stay null.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AwaySetPoints : Serializable {
    @SerializedName("units")
    @Expose
    private var units: String? = null

    @SerializedName("useAutoSmart")
    @Expose
    private var useAutoSmart: Boolean? = null

    /**
     * The set points are Int, so Gson fails on a fractional JSON number here instead of rounding
     * it.
     */
    @SerializedName("awayCoolSP")
    @Expose
    private var awayCoolSP: Int? = null

    @SerializedName("awayHeatSP")
    @Expose
    private var awayHeatSP: Int? = null

    @SerializedName("smartCoolSP")
    @Expose
    private var smartCoolSP: Int? = null


    @SerializedName("smartHeatSP")
    @Expose
    private var smartHeatSP: Int? = null

}
