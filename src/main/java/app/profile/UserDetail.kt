/*
 * Holds one user's profile, contact and security-question fields. Every field has a default, so an
 * empty instance is usable before parsing or unparcelling fills it. It implements Parcelable so it
 * can be passed between Android components, and writeToParcel fixes the field order that
 * ProfileDataCreator.createFromParcel reads back.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable

class UserDetail() : Parcelable {
    var userId: String = ""
    var accountNumber: String = ""
    var utilityAccountNumber: String = ""
    var fullName: String = ""
    var mobilePhone: String = ""
    var homePhone: String = ""
    var emailId: String = ""
    var alternateEmailId: String = ""
    var customerNo: String = ""
    var securityQuestionId: Int = 0
    var securityQuestion: String = ""
    var hintsAns: String = ""
    var securityQuestionId2: Int = 0
    var securityQuestion2: String = ""
    var hintsAns2: String = ""
    /**
     * Phone types start at 1, the same fallback parseProfile uses for a missing key.
     */
    var mobilePhoneType: Int = 1
    var homePhoneType: Int = 1
    var paperless = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(accountNumber)
        parcel.writeString(utilityAccountNumber)
        parcel.writeString(fullName)
        parcel.writeString(mobilePhone)
        parcel.writeString(homePhone)
        parcel.writeString(emailId)
        parcel.writeString(alternateEmailId)
        parcel.writeString(customerNo)
        parcel.writeInt(securityQuestionId)
        parcel.writeString(securityQuestion)
        parcel.writeString(hintsAns)
        parcel.writeInt(securityQuestionId2)
        parcel.writeString(securityQuestion2)
        parcel.writeString(hintsAns2)
        parcel.writeInt(mobilePhoneType)
        parcel.writeInt(homePhoneType)
        // Written as 1 or 0 because createFromParcel reads it back with readInt and compares with
        // 1.
        parcel.writeInt(if (paperless) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ProfileDataCreator()
    }
}
