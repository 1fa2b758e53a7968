package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds only a private auto-changeover flag.
 */
class SpecialMode {
    @SerializedName("autoChangeoverActive")
    @Expose
    private var autoChangeoverActive: Boolean? = null
}
