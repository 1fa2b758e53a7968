/*
 * Gson model of one message entry: author ids, body text, a visibility flag and its creation date,
 * plus attachments and the attachment type kept as strings.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * The true default applies only to calls made from Kotlin. Gson has no no-argument constructor
 * here, so unless an instance creator is registered, a missing IsPublic key parses as false.
 */
data class GetMessageDetail(
    @SerializedName("CustomerName")
    val customerName: String,
        @SerializedName("RefId")
    val refId: String,
    @SerializedName("CreatedBy")
    val createdBy: Int,
        @SerializedName("CommentBody")
        val commentBody: String,
        @SerializedName("IsPublic")
        val isPublic: Boolean = true,
        @SerializedName("CreatedByUser")
        val createdByUser: Int,
        @SerializedName("CreatedDate")
        val createdDate: String,
        @SerializedName("Attachments")
        val attachments: String,
        @SerializedName("AttachmentType")
        val attachmentType: String
) {
    companion object
}
