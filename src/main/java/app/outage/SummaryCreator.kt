/*
 * Builds OutageSummary objects from a parcel or from JSON. createFromParcel mirrors
 * OutageSummary.writeToParcel read for read, turns null strings into "" and rebuilds nested
 * summaries through OutageSummary.CREATOR. parseSummary maps one JSON object and recurses into its
 * "Summaries" array, so a JSON tree of summaries becomes a tree of objects parsed by the same
 * rules.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

class SummaryCreator : Parcelable.Creator<OutageSummary> {

    override fun createFromParcel(parcel: Parcel): OutageSummary {
        val data = OutageSummary()
        data.outageSummaryId = parcel.readInt()
        val str: String? = parcel.readString()
        val readString: String = if (str == null) "" else str
        data.stateName = readString
        val str2: String? = parcel.readString()
        data.cityName = str2 ?: ""
        val str3: String? = parcel.readString()
        data.zipCode = str3 ?: ""
        data.accountsAffected = parcel.readInt()
        data.totalCustomers = parcel.readInt()
        // This discards the placeholder string written between totalCustomers and createDate.
        // Without this read, createDate, updateDate and every field after them would shift by one
        // slot.
        parcel.readString()
        val str4: String? = parcel.readString()
        data.createDate = str4 ?: ""
        val str5: String? = parcel.readString()
        data.updateDate = str5 ?: ""
        val str6: String? = parcel.readString()
        data.isActive = str6 ?: ""
        data.latitude = parcel.readDouble()
        data.longitude = parcel.readDouble()
        // Any non-zero byte reads as true; the writer only emits 1 or 0.
        val isCountyChecked = parcel.readByte() != 0.toByte()
        data.isCountyChecked = isCountyChecked
        val readByte = parcel.readByte()
        data.isEnabled = readByte != 0.toByte()
        // createTypedArrayList gives null when a null list was written, so this falls back to an
        // empty list.
        val arrayList = parcel.createTypedArrayList<OutageSummary>(OutageSummary.CREATOR)
        data.summaryList = arrayList ?: ArrayList<OutageSummary>()
        data.totalCustomersServed = parcel.readInt()
        data.totalCustomersAffected = parcel.readInt()
        return data
    }

    override fun newArray(size: Int): Array<OutageSummary?> = arrayOfNulls(size)

    companion object {

        /* ---------------- Parsers ---------------- */

        fun parseSummary(jSum: JSONObject): OutageSummary {
            val outageSummary = OutageSummary()
            outageSummary.outageSummaryId = jSum.optInt("OutageSummaryId")
            outageSummary.stateName = jSum.optString("StateName")
            outageSummary.accountsAffected = jSum.optInt("AccountAffected")
            outageSummary.totalCustomers = jSum.optInt("TotalCustomer")
            outageSummary.zipCode = jSum.optString("ZipCode")
            outageSummary.isActive = jSum.optString("IsActive")
            outageSummary.createDate = jSum.optString("CreateDate")
            outageSummary.updateDate = jSum.optString("UpdateDate")
            // optJSONArray returns null when the key is missing or is not an array, so either case
            // becomes an empty array.
            val optJSONArray: JSONArray? = jSum.optJSONArray("Summaries")
            outageSummary.summaries = if (optJSONArray == null) JSONArray() else optJSONArray
            outageSummary.cityName = jSum.optString("CityName")
            // The countyChecked key is read in lower camel case, unlike the other keys.
            outageSummary.isCountyChecked = jSum.optBoolean("countyChecked")
            outageSummary.latitude = jSum.optDouble("Latitude")
            outageSummary.longitude = jSum.optDouble("Longitude")
            outageSummary.totalCustomersServed = jSum.optInt("TotalCusomerServed")
            // Example: a Summaries array of three objects gives a summaryList of three children,
            // each parsed by this same method, including its own Summaries. An empty array keeps
            // the default empty list.
            if (outageSummary.summaries.length() > 0) {
                outageSummary.summaryList = ArrayList(outageSummary.summaries.length())
                var i = 0
                val j: Int = outageSummary.summaries.length()
                while (i < j) {
                    outageSummary.summaryList.add(
                        parseSummary(outageSummary.summaries.optJSONObject(i))
                    )
                    i++
                }
            }
            // Read after the children are built, but its value does not depend on them.
            outageSummary.totalCustomersAffected = jSum.optInt("TotalCustomerAffected")
            return outageSummary
        }
    }
}
