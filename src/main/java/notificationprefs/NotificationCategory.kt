/*
 * Groups the contact preferences of one notification type under a category id, and parcels only
 * the JSON text in json.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class NotificationCategory : Parcelable {
    companion object {
        @JvmField
        val CREATOR = NotificationCategoryCreator()
    }

    var categoryId = "Billing"
    /**
     * preferences is not written to the parcel, so a category read back from one has an empty
     * list.
     */
    val preferences = ArrayList<ContactPreference>(0)
    var json: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(json?.toString() ?: "{}")
    }
}
