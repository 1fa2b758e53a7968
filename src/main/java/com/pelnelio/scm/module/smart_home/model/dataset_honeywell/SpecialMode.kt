/*
 * Gson model holding one private autoChangeoverActive flag, which stays null when absent.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SpecialMode : Serializable {
    @SerializedName("autoChangeoverActive")
    @Expose
    private var autoChangeoverActive: Boolean? = null
}
