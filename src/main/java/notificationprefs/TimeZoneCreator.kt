/*
 * Rebuilds a TimeZoneInfo from JSON: parseTimeZone keeps the given object in json, and
 * createFromParcel parses the parcelled text first.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class TimeZoneCreator : Parcelable.Creator<TimeZoneInfo> {
    fun parseTimeZone(result: JSONObject): TimeZoneInfo {
        return TimeZoneInfo().apply {
            result.optString("TimeZoneName")
                .also {
                }
            result.optString("UTCOffsetMinute")
                .also {
                }
            result.optInt("TimeZoneId")
                .also {
                }
            // Storing the whole object lets writeToParcel write the same text back.
            json = result

        }
    }

    override fun createFromParcel(parcel: Parcel): TimeZoneInfo {
        // A null string becomes "{}", giving a TimeZoneInfo whose json has no keys.
        return parseTimeZone(JSONObject(parcel.readString() ?: "{}"))
    }

    override fun newArray(size: Int): Array<TimeZoneInfo?> {
        return arrayOfNulls(size)
    }
}
