/*
 * Builds CustomerInfo objects either from a parcel written by CustomerInfo.writeToParcel or from a
 * JSON object keyed BPNumber, UtilityAccountNumber and CustomerTypeDesc.
 */
package app.guestuser.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

object CustomerInfoCreator : Parcelable.Creator<CustomerInfo> {
    override fun createFromParcel(parcel: Parcel): CustomerInfo {
        return CustomerInfo().apply {
            // A null string read from the parcel becomes an empty string.
            utilityAccountNumber = parcel.readString() ?: ""
            bpNumber = parcel.readString() ?: ""
            customerTypeDesc = parcel.readString() ?: ""
        }
    }
    @JvmStatic
    fun fromJson(jObject: JSONObject?): CustomerInfo {
        return CustomerInfo().apply {
            // A null argument is swapped for an empty object, so all three optString calls then
            // yield empty strings, as they also do for missing keys.
            val json = jObject ?: JSONObject()
            bpNumber = json.optString("BPNumber")
            utilityAccountNumber = json.optString("UtilityAccountNumber")
            customerTypeDesc = json.optString("CustomerTypeDesc")
        }
    }
    override fun newArray(size: Int): Array<CustomerInfo?> {
        return arrayOfNulls(size)
    }
}
