/*
 * Rebuilds QuarterInfo from a parcel in the order writeToParcel used, and from JSON by key.
 */
package model.parcel

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Creator for Parcelable
 */
class QuarterInfoCreator : Parcelable.Creator<QuarterInfo> {
    override fun createFromParcel(parcel: Parcel): QuarterInfo = QuarterInfo().apply {
        accountNumber = parcel.readInt()
        // A null string becomes empty.
        quarter = parcel.readString() ?: ""
        percentage = parcel.readDouble()
        duration = parcel.readInt()
    }

    override fun newArray(size: Int): Array<QuarterInfo?> = arrayOfNulls(size)

    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): QuarterInfo = QuarterInfo().apply {
            // The opt getters give defaults for missing keys: 0 for ints, empty for Quarter and
            // NaN for Percentage. So a missing Duration yields 0, not the class default 6.
            accountNumber = jsonObject.optInt("AccountNumber")
            quarter = jsonObject.optString("Quarter")
            percentage = jsonObject.optDouble("Percentage")
            duration = jsonObject.optInt("Duration")
        }
    }
}
