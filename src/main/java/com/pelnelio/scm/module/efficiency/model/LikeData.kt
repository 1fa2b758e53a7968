/*
 * Holds a promotion's like, enroll and status values as parsed by Gson from each SerializedName
 * key. It is Serializable so it can travel in an Intent or Bundle. All counts arrive as strings.
 */
package com.pelnelio.scm.module.efficiency.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LikeData : Serializable {
    @SerializedName("ProgramStatus")
    var programStatus: String = ""

    @SerializedName("IsLike")
    var isLike: Boolean = false

    @SerializedName("UpdatedCount")
    var updatedCount: String = ""

    /**
     * Unlike the count fields this is an Int, so a missing key gives 0.
     */
    @SerializedName("PromotionId")
    var promotionId: Int = 0

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("EnrollCount")
    var enrollCount: String = ""

    @SerializedName("LikeCount")
    var likeCount: String = ""
}
