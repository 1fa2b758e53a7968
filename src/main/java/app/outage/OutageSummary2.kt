/*
 * Holds three outage counts and writes them to a Parcel in a fixed order. OutageSummaryCreator,
 * exposed as CREATOR, reads them back in that same order, so the two classes must change together.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class OutageSummary2 : Parcelable {
    var totalOutage: Int = 0
    var accountNumberIsNumeric: Int = 0
    var totalCustomersServed: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalOutage)
        dest.writeInt(accountNumberIsNumeric)
        dest.writeInt(totalCustomersServed)
    }

    companion object {
        @JvmField
        val CREATOR: OutageSummaryCreator = OutageSummaryCreator()
    }
}
