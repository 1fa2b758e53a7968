package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds only a private service mode string.
 */
class Service {
    @SerializedName("mode")
    @Expose
    private var mode: String? = null
}
