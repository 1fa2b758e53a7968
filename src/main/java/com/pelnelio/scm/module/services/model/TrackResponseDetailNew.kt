package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * Keys here are camelCase except Remark. Gson silently skips keys that match no SerializedName, so
 * a mismatch just leaves defaults.
 */
data class TrackResponseDetailNew(
    @SerializedName("complaintID") val complaintID: String,
    @SerializedName("complaintCategory") val complaintCategory: String? = "",
    @SerializedName("complaintSubcategory") val complaintSubcategory: String,
    @SerializedName("complaintRegisteredDate") val complaintRegisteredDate: String,
    @SerializedName("complaintLastupdateDate") val complaintLastupdateDate: String? = "",
    @SerializedName("complaintStatus") val complaintStatus: String?,
    @SerializedName("complaintDescription") val complaintDescription: String?,
    @SerializedName("Remark") val remark: String?
) {
    /** The topic shown for the request: its complaint category. */
    val topic: String? get() = complaintCategory

    /** The request number shown for the request: its complaint id. */
    val requestNumber: String? get() = complaintID

    /** The request's description text. */
    val description: String? get() = complaintDescription

    /** When the request was registered, as the server sends it. */
    val createdDate: String? get() = complaintRegisteredDate

    /** The request's current status text. */
    val statusText: String? get() = complaintStatus

    companion object
}
