/*
 * Gson model of brightness and volume, each paired with its maximum. All four fields are private
 * Int values and stay null when absent.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HardwareSettings : Serializable {
    @SerializedName("brightness")
    @Expose
    private var brightness: Int? = null

    @SerializedName("maxBrightness")
    @Expose
    private var maxBrightness: Int? = null

    @SerializedName("volume")
    @Expose
    private var volume: Int? = null

    @SerializedName("maxVolume")
    @Expose
    private var maxVolume: Int? = null
}
