/*
 * Gson target for a track detail reply with Status, Message and one Data object, all private so
 * code outside the class cannot read them.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

data class TrackDetailResponse(
    @SerializedName("Status") private val status: Int,
    @SerializedName("Message") private val message: String,
    @SerializedName("Data") private val data: Data
) {
    companion object
}
