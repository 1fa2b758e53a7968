/*
 * Gson model holding one private scheduleType string with no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Schedule : Serializable {
    @SerializedName("scheduleType")
    @Expose
    private var scheduleType: String? = null
}
