/*
 * Holds the quiet-hours window, its time zone and an enabled flag. Only json is parcelled, and
 * QuietHoursCreator reparses it.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class QuietHours : Parcelable {
    companion object {
        @JvmField
        val CREATOR = QuietHoursCreator()
    }

    /**
     * These defaults stay when the parser finds a value that isValidText rejects.
     */
    var fromTime = "8:00 PM"
    var toTime = "6:00 AM"
    var timeZone = "(UTC-08:00)Pacific Standard Time (US and Canada)"
    var quietHoursEnabled = false
    var json: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(json?.toString() ?: "{}")
    }
}
