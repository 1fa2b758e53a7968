/*
 * Gson model of home heat and cool set points and their units. All fields are private with no
 * accessor, and absent keys stay null.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HomeSetPoints: Serializable {
    @SerializedName("units")
    @Expose
    private var units: String? = null

    @SerializedName("homeCoolSP")
    @Expose
    private var homeCoolSP: Int? = null

    @SerializedName("homeHeatSP")
    @Expose
    private var homeHeatSP: Int? = null




}
