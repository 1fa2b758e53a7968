/*
 * Has the same fields and JSON keys as LikeData, member for member, and is a separate type that
 * cannot be used in its place. Counts are strings, and promotionId is an Int that defaults to 0.
 */
package com.pelnelio.scm.module.efficiency.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ViewsData : Serializable {
    @SerializedName("ProgramStatus")
    var programStatus: String = ""

    @SerializedName("IsLike")
    var isLike: Boolean = false

    @SerializedName("UpdatedCount")
    var updatedCount: String = ""

    @SerializedName("PromotionId")
    var promotionId: Int = 0

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("EnrollCount")
    var enrollCount: String = ""

    @SerializedName("LikeCount")
    var likeCount: String = ""
}
