/*
 * Rebuilds a NotificationCategory from the JSON text that its writeToParcel stores.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class NotificationCategoryCreator : Parcelable.Creator<NotificationCategory> {
    override fun createFromParcel(parcel: Parcel): NotificationCategory {
        return JSONObject(parcel.readString() ?: "{}").run {
            NotificationCategory().apply {
                // A missing "AccountNotificationType" key gives "", which replaces the "Billing"
                // default; preferences stays empty.
                categoryId = this@run.optString("AccountNotificationType").also {
                    this@apply.categoryId = it
                }
                json = this@run
            }
        }
    }

    override fun newArray(size: Int): Array<NotificationCategory?> {
        return arrayOfNulls(size)
    }
}
