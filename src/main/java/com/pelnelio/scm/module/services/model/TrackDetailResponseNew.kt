/*
 * Gson target for a newer track detail reply: Status, Message and a Data array parsed into a list
 * of TrackResponseDetailNew.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

data class TrackDetailResponseNew(
    @SerializedName("Status") val status: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: ArrayList<TrackResponseDetailNew>
) {
    companion object
}
