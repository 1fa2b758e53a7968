/*
 * Gson model of one attachment entry: its name, type and creation date, each kept as a raw string.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

data class GetMessageAttachmentDetail(
        @SerializedName("AttachmentName")
        val attachmentName: String,

        @SerializedName("AttachmentType")
        val attachmentType: String,

        @SerializedName("AttachmentCreatedDate")
        val attachmentCreatedDate: String
)
{
    companion object
}
