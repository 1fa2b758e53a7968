/*
 * Gson model holding one private mode string with no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Service : Serializable {
    @SerializedName("mode")
    @Expose
    private var mode: String? = null
}
