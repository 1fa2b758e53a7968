/*
 * Gson model holding a single mode string. It stays null when the key is absent.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChangeableValues : Serializable {
    @SerializedName("mode")
    @Expose
    var mode: String? = null
}
