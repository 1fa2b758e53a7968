/*
 * Gson model of fan settings. changeableValues and fanRunning are public, while allowedModes is
 * private.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Fan : Serializable {

    @SerializedName("allowedModes")
    @Expose
    private var allowedModes: List<String>? = null

    /**
     * This is ChangeableValues, which holds only mode, not the ChangeableValues_ type that Device
     * uses.
     */
    @SerializedName("changeableValues")
    @Expose
    var changeableValues: ChangeableValues? = null

    @SerializedName("fanRunning")
    @Expose
    var fanRunning: Boolean? = null

}
