/*
 * Carries one outage summary, possibly with nested child summaries of the same type, and writes it
 * to a parcel field by field. SummaryCreator.createFromParcel must read in exactly this order,
 * including the empty placeholder string and the nested list. Any change here must be mirrored
 * there, or every later value is misread.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

class OutageSummary() : Parcelable {

    var outageSummaryId = 0
    /**
     * Child summaries parsed from summaries. They are filled only when that array is non-empty,
     * and restored from the parcel.
     */
    var summaryList: ArrayList<OutageSummary> = ArrayList()
    /**
     * The raw JSON array is never parcelled, so after a round trip it is a fresh empty array while
     * summaryList is restored.
     */
    var summaries = JSONArray()
    var stateName: String = ""
    var cityName: String = ""
    var zipCode: String = ""
    var isActive: String = ""
    var accountsAffected = 0
    var totalCustomers = 0
    var totalCustomersServed = 0
    var totalCustomersAffected = 0
    var createDate: String = ""
    var updateDate: String = ""
    var latitude = 0.0
    var longitude = 0.0
    var isEnabled = false
    var isCountyChecked = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(outageSummaryId)
        dest.writeString(stateName)
        dest.writeString(cityName)
        dest.writeString(zipCode)
        dest.writeInt(accountsAffected)
        dest.writeInt(totalCustomers)
        // An empty string holds this slot; SummaryCreator reads and discards it so the fields
        // after it stay aligned.
        dest.writeString("")
        dest.writeString(createDate)
        dest.writeString(updateDate)
        dest.writeString(isActive)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // Booleans go out as single bytes, 1 for true and 0 for false.
        dest.writeByte((if (isCountyChecked) 1 else 0).toByte())
        dest.writeByte((if (isEnabled) 1 else 0).toByte())
        // Children are read back with OutageSummary.CREATOR, so each one is written recursively by
        // this same method.
        dest.writeTypedList(summaryList)
        dest.writeInt(totalCustomersServed)
        dest.writeInt(totalCustomersAffected)
    }

    companion object {
        @JvmField
        val CREATOR = SummaryCreator()
    }
}
