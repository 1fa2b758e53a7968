/*
 * Rebuilds MaintenanceInfo from a parcel and parses it from a JSON response with Table1 and Table2
 * arrays. Parsing takes the first row of each and fills fields only when both arrays are
 * non-empty; otherwise the defaults stay.
 */
package app.maintenance

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class MaintenanceInfoCreator : Parcelable.Creator<MaintenanceInfo?> {
    override fun createFromParcel(parcel: Parcel): MaintenanceInfo {
        val info = MaintenanceInfo()
        info.version = parcel.readInt()
        // Null strings become empty so the non-null fields accept them.
        info.duration = parcel.readString().orEmpty()
        info.date = parcel.readString().orEmpty()
        info.detail = parcel.readString().orEmpty()
        info.status = parcel.readString().orEmpty()
        return info
    }

    override fun newArray(size: Int): Array<MaintenanceInfo?> {
        return arrayOfNulls(size)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseFromJson(jsonObj: JSONObject): MaintenanceInfo {
            val result = MaintenanceInfo()

            val table1Array = jsonObj.optJSONArray("Table1")
            val table2Array = jsonObj.optJSONArray("Table2")

            // Status comes from Table2 but is stored only when Table1 also has a row; e.g. an
            // empty Table1 returns a result whose status is still empty.
            if (table2Array != null && table2Array.length() > 0) {
                val status = table2Array.getJSONObject(0).optString("Status")

                if (table1Array != null && table1Array.length() > 0) {
                    result.date = table1Array.getJSONObject(0).optString("MDate")
                    var duration = table1Array.getJSONObject(0).optString("MDuration")
                    // A duration that is not a number falls back to "0"
                    try {
                        // The parsed number is discarded; only the string is kept, so "45" is
                        // stored as "45".
                        duration.toInt()
                    } catch (e: Exception) {
                        duration = "0"
                    }
                    result.duration = duration
                    result.detail = table1Array.getJSONObject(0).optString("MDetail")
                    result.status = status
                }
            }

            return result
        }
    }
}
