/*
 * Builds AccountSummary objects either from a JSON object or from a Parcel written by
 * AccountSummary.writeToParcel. JSON keys are copied without any check, so an absent key becomes
 * an empty string through optString. Parcel reads must follow the write order exactly.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class AccountSummaryCreator : Parcelable.Creator<AccountSummary> {
    companion object {
        @JvmStatic
        fun fromJson(objectData: JSONObject): AccountSummary {
            val res = AccountSummary()
            res.accountHolderName = objectData.optString("AccountHolderName")
            res.utilityAccountNumber = objectData.optString("UtilityAccountNumber")
            res.emailId = objectData.optString("EmailId")
            res.mobilePhone = objectData.optString("MobilePhone")

            return res
        }
    }
    override fun createFromParcel(parcel: Parcel): AccountSummary {
        val res = AccountSummary()
        // Reads in the same order as writeToParcel. A null string in the Parcel becomes empty so
        // that the non-null fields always hold a value.
        res.accountHolderName = parcel.readString() ?: ""
        res.utilityAccountNumber = parcel.readString() ?: ""
        res.emailId = parcel.readString() ?: ""
        res.mobilePhone = parcel.readString() ?: ""
        return res
    }

    override fun newArray(size: Int): Array<AccountSummary?> = arrayOfNulls(size)

    /** fromJson through the CREATOR instance, as the profile parsers call it. */
    @JvmName("readJson")
    fun fromJson(objectData: JSONObject): AccountSummary = Companion.fromJson(objectData)
}
