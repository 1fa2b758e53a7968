/*
 * Rebuilds a NotificationList from a Parcel by filling the list of a freshly created instance with
 * items read through MessageCategory.CREATOR.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

class NotificationListCreator() : Parcelable.Creator<NotificationList> {
        override fun createFromParcel(parcel: Parcel): NotificationList {
            val notifications = NotificationList()
            // readTypedList fills the existing list in place rather than returning a new one.
            parcel.readTypedList(notifications.notifications, MessageCategory.CREATOR)
            return notifications
        }

        override fun newArray(size: Int): Array<NotificationList?> {
            return arrayOfNulls(size)
        }
}
