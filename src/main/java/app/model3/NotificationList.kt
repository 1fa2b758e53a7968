/*
 * Wraps a list of MessageCategory items so it can go through a Parcel as one object.
 * NotificationListCreator reads the list back.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

class NotificationList : Parcelable {
    var notifications: ArrayList<MessageCategory> = ArrayList(0)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeTypedList writes the list size and then each item through its own writeToParcel.
        parcel.writeTypedList(notifications)
    }

    companion object {
        @JvmField
        val CREATOR = NotificationListCreator()
    }
}
