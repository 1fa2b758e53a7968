/*
 * Holds a status code and message, filled from JSON by StatusCreator.parseStatus. It is parcelled
 * as an int followed by a string, which StatusCreator reads back in that order.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class OutageStatus() : Parcelable {

    var statusCode: Int = 0
    var message: String = ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusCode)
        dest.writeString(message)
    }

    /* ---------------- CREATOR ---------------- */

    companion object {
        @JvmField
        val CREATOR = StatusCreator()
    }
}
