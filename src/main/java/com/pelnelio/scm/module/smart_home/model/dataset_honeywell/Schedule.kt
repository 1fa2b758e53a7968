package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds only a private schedule type string.
 */
class Schedule {
    @SerializedName("scheduleType")
    @Expose
    private var scheduleType: String? = null
}
