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
    companion object
}
