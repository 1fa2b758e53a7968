/*
 * Gson model of smart-away state: whether it is active, its duration in days and hours, time of
 * day, last used format and when it ends. Every field is private with no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SmartAway : Serializable {
    @SerializedName("active")
    @Expose
    private var active: Boolean? = null

    @SerializedName("durationInDays")
    @Expose
    private var durationInDays: Int? = null

    @SerializedName("durationInHours")
    @Expose
    private var durationInHours: Int? = null

    @SerializedName("timeOfDay")
    @Expose
    private var timeOfDay: String? = null

    @SerializedName("lastUsedFormat")
    @Expose
    private var lastUsedFormat: String? = null

    @SerializedName("endsIn")
    @Expose
    private var endsIn: String? = null

}
