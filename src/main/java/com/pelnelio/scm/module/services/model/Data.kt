/*
 * Gson model of a service response payload, with each property bound to the JSON key named in its
 * annotation. Gson fills fields directly, so a missing key can leave null in a non-null Kotlin
 * property.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * Only the detail, count and template lists declare nullable elements.
 */
data class Data(
        @SerializedName("GetMessageDetail")
    val getMessageDetail: List<GetMessageDetail?>,
        @SerializedName("GetMessageAttachmentDetail")
    val getMessageAttachmentDetail: List<GetMessageAttachmentDetail>,
        @SerializedName("objGetMessageCount")
    val objGetMessageCount: List<ObjGetMessageCount?>,
        @SerializedName("GetMessageTemplate")
    val getMessageTemplate: List<GetMessageTemplate?>,
        @SerializedName("MaskedEmail")
    val maskedEmail: String,
        @SerializedName("IsRequestIdAuthentication")
        val isRequestIdAuthentication: Boolean

) {
    companion object
}
