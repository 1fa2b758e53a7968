/*
 * Gson model of two private Boolean flags, feelsLike and air, which stay null when absent.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemperatureMode : Serializable {
    @SerializedName("feelsLike")
    @Expose
    private var feelsLike: Boolean? = null

    @SerializedName("air")
    @Expose
    private var air: Boolean? = null


}
