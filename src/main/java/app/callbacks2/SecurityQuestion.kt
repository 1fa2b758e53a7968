/*
 * Holds one security question's text, numeric id and control id, and parcels all three for passing
 * between Android components.
 */
package app.callbacks2

import android.os.Parcel
import android.os.Parcelable

data class SecurityQuestion(
    val securityQuestionText: String,
    val securityQuestionId: Int,
    val controlId: String,
) : Parcelable {
    /** The question's id and text as the registration picker lists them. */
    val id: Int get() = securityQuestionId
    val name: String get() = securityQuestionText

    companion object CREATOR : Parcelable.Creator<SecurityQuestion> by SecurityQuestionCreator()

    override fun describeContents(): Int = 0

    /**
     * Writes the id first, then the text, then the control id. This order differs from the
     * constructor's but must match SecurityQuestionCreator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(securityQuestionId)
            writeString(securityQuestionText)
            writeString(controlId)
        }
    }

    /**
     * Combines the same three fields that the data-class equals compares, so equal questions hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = securityQuestionId.hashCode()
        result = 31 * result + securityQuestionText.hashCode()
        result = 31 * result + controlId.hashCode()
        return result
    }

    override fun toString(): String =
        "SecurityQuestion(securityQuestionId=$securityQuestionId, securityQuestionText=$securityQuestionText, controlId=$controlId)"
}
