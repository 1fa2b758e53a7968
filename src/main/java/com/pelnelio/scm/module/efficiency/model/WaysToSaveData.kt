/*
 * Gson and Serializable model for one savings tip or program entry. It combines descriptive text,
 * counters, flags and enrollment state. JSON keys come only from the SerializedName annotations,
 * so Kotlin names such as imageURL may differ from the wire names. A key that is missing keeps the
 * default: an empty string, false, or 0 for promotionId.
 */
package com.pelnelio.scm.module.efficiency.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WaysToSaveData : Serializable {
    /**
     * When true, externalLink holds the target to open.
     */
    @SerializedName("IsExternal")
    var isExternal: Boolean = false

    @SerializedName("ServiceTypeID")
    var serviceTypeID: String = ""

    @SerializedName("IsDeleted")
    var isDeleted: Boolean = false

    /**
     * Counters such as this one arrive as strings and must be parsed before any arithmetic.
     */
    @SerializedName("AddedCount")
    var addedCount: String = ""

    @SerializedName("SavingValue")
    var savingValue: String = ""

    @SerializedName("LikeCount")
    var likeCount: String = ""

    @SerializedName("RebateProgramDesc")
    var rebateProgramDesc: String = ""

    @SerializedName("ShareCount")
    var shareCount: String = ""

    @SerializedName("PromotionLike")
    var promotionLike: String = ""

    @SerializedName("Views")
    var views: String = ""

    @SerializedName("IsActive")
    var isActive: Boolean = false

    @SerializedName("IsDRProgram")
    var isDRProgram: Boolean = false

    @SerializedName("CategoryId")
    var categoryId: String = ""

    @SerializedName("Title")
    var title: String = ""

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("ExternalLink")
    var externalLink: String = ""

    @SerializedName("AccountType")
    var accountType: String = ""

    @SerializedName("CategoryName")
    var categoryName: String = ""

    @SerializedName("AccountNumber")
    var accountNumber: String = ""

    @SerializedName("PromotionLikeData")
    var promotionLikeData: String = ""

    @SerializedName("UpdatedDate")
    var updatedDate: String = ""

    /**
     * The property is imageURL but the JSON key is ImageUrl, and only the key matters for parsing.
     */
    @SerializedName("ImageUrl")
    var imageURL: String = ""

    /**
     * This is the only numeric id. programId, categoryId and tipSequenceId stay strings.
     */
    @SerializedName("PromotionId")
    var promotionId: Int = 0

    @SerializedName("Topic")
    var topic: String = ""

    @SerializedName("DescriptionM")
    var descriptionM: String = ""

    @SerializedName("TipSequenceId")
    var tipSequenceId: String = ""

    /**
     * This is the only snake_case key in the class, so it must not be renamed to match the
     * PascalCase keys.
     */
    @SerializedName("program_status")
    var programStatus: String = ""

    /** Whether the tip is already among the user's saving tips, so that a tap removes it. */
    var newIsSavings: Boolean = false

    @SerializedName("ProgramType")
    var programType: String = ""

    @SerializedName("ProgramId")
    var programId: String = ""

    /**
     * Read together with enrollStatus, which carries the textual status.
     */
    @SerializedName("IsEnrolled")
    var isEnrolled: Boolean = false

    @SerializedName("EnrollStatus")
    var enrollStatus: String = ""

    @SerializedName("LikeStatus")
    var likeStatus: String = ""
}
