/*
 * Gson model of face recognition limits and schedules. Every field is private with no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FaceRecognition : Serializable{
    @SerializedName("enabled")
    @Expose
    private var enabled: Boolean? = null

    @SerializedName("maxEtaPersons")
    @Expose
    private var maxEtaPersons: Int? = null

    @SerializedName("maxEtas")
    @Expose
    private var maxEtas: Int? = null

    @SerializedName("maxPersons")
    @Expose
    private var maxPersons: Int? = null

    /**
     * With element type Any, Gson fills this list with its generic maps, lists, numbers, strings
     * or booleans.
     */
    @SerializedName("schedules")
    @Expose
    private var schedules: List<Any>? = null
}
