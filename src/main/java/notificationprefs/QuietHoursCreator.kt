/*
 * Parses quiet-hours settings from a JSON object and rebuilds QuietHours from parcelled JSON text
 * through the same parser.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty

class QuietHoursCreator : Parcelable.Creator<QuietHours> {
    // Missing or blank values keep the defaults
    fun parseQuietHours(result: JSONObject): QuietHours {
        return QuietHours().apply {
            fromTime = result.optString("HoursFrom").run {
                // Inside apply, fromTime still holds the default, so a missing "HoursFrom"
                // (optString gives "") keeps "8:00 PM" if isValidText rejects "".
                if (isValidText(this)) this else fromTime
            }
            toTime = result.optString("HoursTo").run {
                if (isValidText(this)) this else toTime
            }
            // The time zone is passed through trimOrEmpty before the same check that is applied to
            // the times.
            timeZone = result.optString("TimeZone").trimOrEmpty().run {
                if (isValidText(this)) this else timeZone
            }
            // This is the same "IsQuietHours" key that NotificationPreferencesCreator reads into
            // isQuietHours, since both parse the same object.
            quietHoursEnabled = result.optBoolean("IsQuietHours", false)
            // Keeping the source object lets writeToParcel write it back for createFromParcel.
            json = result
        }
    }

    override fun createFromParcel(parcel: Parcel): QuietHours {
        return parseQuietHours(JSONObject(parcel.readString() ?: "{}"))
    }

    override fun newArray(size: Int): Array<QuietHours?> {
        return arrayOfNulls(size)
    }
}
