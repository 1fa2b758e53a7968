/*
 * Rebuilds PhoneType objects from a Parcel and parses phone-type lists from JSON arrays.
 */
package app.callbacks2

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.parseIntOrDefault
import org.json.JSONArray
import org.json.JSONObject

class PhoneTypeCreator: Parcelable.Creator<PhoneType> {
    override fun createFromParcel(parcel: Parcel): PhoneType {
        // A null string read back becomes empty, so typeName is never null.
        return PhoneType(masterCode = parcel.readInt(), typeName = parcel.readString().orEmpty())
    }

    override fun newArray(size: Int): Array<PhoneType?> {
        return arrayOfNulls(size)
    }

    companion object {

        /**
         * Parse [PhoneType] list from [JSONArray].
         *
         * @return list of [PhoneType]
         * */
        fun parsePhoneTypes(phoneTypJsonArray: JSONArray): ArrayList<PhoneType> {
            val phoneTS = arrayListOf<PhoneType>()
            for (index in 0 until phoneTypJsonArray.length()) {
                // Entries that are not JSON objects are skipped rather than failing, so the list
                // can be shorter than the array, and an empty array gives an empty list.
                if (phoneTypJsonArray.opt(index) is JSONObject) {
                    val jsonObject = phoneTypJsonArray.optJSONObject(index)
                    // Missing keys don't throw: optString falls back to a default, and the code is
                    // converted by parseIntOrDefault.
                    val masterCode = jsonObject.optString("MasterCode").parseIntOrDefault()
                    val typeName = jsonObject.optString("Name")

                    phoneTS.add(PhoneType(masterCode, typeName))
                }
            }
            return phoneTS
        }
    }
}
