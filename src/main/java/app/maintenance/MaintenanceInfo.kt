/*
 * Parcelable holder of a maintenance notice; writeToParcel writes version, duration, date, detail
 * and status in the order MaintenanceInfoCreator reads them back, so both must change together.
 */
package app.maintenance

import android.os.Parcel
import android.os.Parcelable

class MaintenanceInfo : Parcelable {
    @JvmField
    var version: Int = 0
    @JvmField
    var duration: String = "0"
    @JvmField
    var date: String = ""
    @JvmField
    var detail: String = ""
    @JvmField
    var status: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeString(duration)
        dest.writeString(date)
        dest.writeString(detail)
        dest.writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR = MaintenanceInfoCreator()
    }
}
