/*
 * Holds an account's notification settings: address, platform, timestamps, quiet hours and the
 * categories with their contact preferences. Only json is parcelled, and the creator rebuilds the
 * other fields by parsing that text again.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class NotificationPreferences : Parcelable {
    companion object {
        @JvmField
        val CREATOR = NotificationPreferencesCreator()
    }

    var address: String = ""
    var platform: String = ""
    var timestamp: String = ""
    var lastUpdated: Long = -1L
    var pendingFlag: Boolean = false
    var isQuietHours: Boolean = false
    var quietHours: QuietHours? = null
    var categories: ArrayList<NotificationCategory> = ArrayList(0)
    var json: JSONObject? = null
    var userId: String = ""
    var tcpaFlag: Boolean = false

    // Shallow copy; the category list itself is cloned
    @Suppress("UNCHECKED_CAST")
    fun copy(): NotificationPreferences {
        // json, userId, tcpaFlag and isQuietHours are not copied, so the copy keeps their defaults
        // and parcels as "{}". Category objects are shared with the source, so changing one
        // changes both.
        return NotificationPreferences().also {
            it.lastUpdated = lastUpdated
            it.address = address
            it.quietHours = quietHours
            it.categories = categories.clone() as ArrayList<NotificationCategory>
            it.pendingFlag = pendingFlag
            it.platform = platform
            it.timestamp = timestamp
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel holds only the json text; address, platform, lastUpdated and the other fields set
     * outside parsing are not written.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(json?.toString() ?: "{}")
    }
}
