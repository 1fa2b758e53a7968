/*
 * Builds UserDetail objects in two ways: from a profile JSON object, and back from a Parcel
 * written by UserDetail.writeToParcel. A Parcel carries no field names, so createFromParcel must
 * read fields in exactly the order writeToParcel writes them. Any reorder, added field or removed
 * field has to change both methods together.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.parseIntOrDefault
import org.json.JSONObject

class ProfileDataCreator : Parcelable.Creator<UserDetail> {
    companion object {
        @JvmStatic
        fun parseProfile(jsonObject: JSONObject): UserDetail {
            var userDetail = UserDetail()
            // optString gives an empty string for a missing key, so absent text fields end up
            // empty, never null.
            userDetail.userId = jsonObject.optString("UserID")
            userDetail.customerNo = jsonObject.optString("CustomerNo")
            userDetail.accountNumber = jsonObject.optString("AccountNumber")
            userDetail.utilityAccountNumber = jsonObject.optString("UtilityAccountNumber")
            userDetail.fullName = jsonObject.optString("FullName")
            userDetail.mobilePhone = jsonObject.optString("MobilePhone")
            userDetail.homePhone = jsonObject.optString("HomePhone")
            userDetail.emailId = jsonObject.optString("EmailID")
            userDetail.alternateEmailId = jsonObject.optString("AlternateEmailID")
            // The id is read as text and passed to parseIntOrDefault with 0.
            userDetail.securityQuestionId = parseIntOrDefault(0, jsonObject.optString("SecurityQuestionId"))
            userDetail.securityQuestion = jsonObject.optString("SecurityQuestion")
            userDetail.hintsAns = jsonObject.optString("HintsAns")
            userDetail.securityQuestionId2 = parseIntOrDefault(0, jsonObject.optString("SecurityQuestionId2"))
            userDetail.securityQuestion2 = jsonObject.optString("SecurityQuestion2")
            userDetail.hintsAns2 = jsonObject.optString("HintsAns2")
            // optInt falls back to 1 when the key is missing or not numeric, the same value
            // UserDetail starts with. Paperless falls back to false.
            userDetail.mobilePhoneType = jsonObject.optInt("MobilePhoneType", 1)
            userDetail.homePhoneType = jsonObject.optInt("HomePhoneType", 1)
            userDetail.paperless = jsonObject.optBoolean("Paperless")
            return userDetail
        }
    }

    override fun createFromParcel(parcel: Parcel): UserDetail {
        return UserDetail().apply {
            // readString can return null, so each string falls back to empty to fit UserDetail's
            // non-null fields.
            userId = parcel.readString() ?: ""
            accountNumber = parcel.readString() ?: ""
            utilityAccountNumber = parcel.readString() ?: ""
            fullName = parcel.readString() ?: ""
            mobilePhone = parcel.readString() ?: ""
            homePhone = parcel.readString() ?: ""
            emailId = parcel.readString() ?: ""
            alternateEmailId = parcel.readString() ?: ""
            customerNo = parcel.readString() ?: ""
            securityQuestionId = parcel.readInt()
            securityQuestion = parcel.readString() ?: ""
            hintsAns = parcel.readString() ?: ""
            securityQuestionId2 = parcel.readInt()
            securityQuestion2 = parcel.readString() ?: ""
            hintsAns2 = parcel.readString() ?: ""
            mobilePhoneType = parcel.readInt()
            homePhoneType = parcel.readInt()
            // The boolean travels as an int: 1 means true and any other value means false.
            paperless = parcel.readInt() == 1
        }
    }

    /**
     * Required by Parcelable.Creator for arrays of UserDetail. Every slot starts as null.
     */
    override fun newArray(size: Int): Array<UserDetail?> = arrayOfNulls(size)
}
