/*
 * Builds OutageSummary2 instances from a JSON object or from a Parcel. Reading a Parcel must
 * follow the write order in OutageSummary2.writeToParcel: total outage, then the numeric flag,
 * then customers served.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class OutageSummaryCreator : Parcelable.Creator<OutageSummary2> {

    fun fromJson(jsonObject: JSONObject?): OutageSummary2 {
        val summary2 = OutageSummary2()
        // A null object is replaced by an empty one, so every field falls back to optInt's default
        // of 0.
        val item = jsonObject ?: JSONObject()

        summary2.totalOutage = item.optInt("TotalOutage")
        summary2.accountNumberIsNumeric = item.optInt("AccountNumberIsNumeric")
        summary2.totalCustomersServed = item.optInt("TotalCusomerServed")

        return summary2
    }

    override fun createFromParcel(source: Parcel): OutageSummary2 {
        val item = OutageSummary2()
        item.totalOutage = source.readInt()
        item.accountNumberIsNumeric = source.readInt()
        item.totalCustomersServed = source.readInt()
        return item
    }

    override fun newArray(size: Int): Array<OutageSummary2?> {
        return arrayOfNulls(size)
    }
}
