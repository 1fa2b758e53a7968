/*
 * Gson target for a list of tracked requests. Every parameter has a default, so missing keys keep
 * 0, "" or an empty list.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

data class TrackRequestResponse(
    @SerializedName("Status") private val status: Int = 0,
    @SerializedName("Message") private val message: String = "",
    @SerializedName("Data") var data: List<TrackResponseList> = ArrayList()
) {
    companion object
}
