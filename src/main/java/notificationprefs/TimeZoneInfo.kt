/*
 * Carries one time-zone entry only as its JSON object, and parcels it as that text or "{}" when
 * json is null.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class TimeZoneInfo : Parcelable {
    companion object {
        @JvmField
        val CREATOR = TimeZoneCreator()
    }

    var json: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(json?.toString() ?: "{}")
    }
}
