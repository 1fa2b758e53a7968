/*
 * Gson model of one message template or case, with status, topic, user and reopen-limit fields. It
 * is mutable, unlike the sibling models. The private assignedUser and readOnlyComment fields are
 * still filled by Gson and still count in equals, hashCode, copy and toString.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * readOnlyComment is filled from the HideComment key. The empty-string defaults for description
 * and subject hold only for Kotlin calls, since Gson fills fields without running this
 * constructor.
 */
data class GetMessageTemplate(
        @SerializedName("RefId")
    var refId: String,
        @SerializedName("Priority")
    var priority: String,
        @SerializedName("Status")
    var status: String,
        @SerializedName("StatusMultilingualText")
    var statusLabel: String,
        @SerializedName("EmailId")
    var emailId: String,
        @SerializedName("TopicName")
    var topicName: String,
        @SerializedName("IsPrelogin")
    var isPreLogin: Boolean,
        @SerializedName("UserId")
    var userId: Int,
        @SerializedName("UserName")
    var userName: String,
        @SerializedName("CreatedDate")
    var createdDate: String,
        @SerializedName("CreatedBy")
    var createdBy: Int,
        @SerializedName("Description")
    var description: String = "",
        @SerializedName("EnableComment")
    var enableComment: Boolean,
    @SerializedName("AssignedUser")
    private var assignedUser: Int,
    @SerializedName("HideComment")
    private var readOnlyComment: Boolean,
        @SerializedName("MaxDaysToReopenCase")
    var maxDaysToReopenCase: Double,
    @SerializedName("Subject")
    val subject: String = ""
) {
    companion object
}
