/*
 * Recreates OutageStatus from a parcel, or from JSON through parseStatus.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class StatusCreator : Parcelable.Creator<OutageStatus> {

    override fun createFromParcel(parcel: Parcel): OutageStatus {
        val data = OutageStatus()
        data.statusCode = parcel.readInt()
        val s: String? = parcel.readString()
        // A null string in the parcel becomes "", so message is never null.
        data.message = if (s == null) "" else s
        return data
    }

    override fun newArray(size: Int): Array<OutageStatus?> = arrayOfNulls(size)

    companion object {

        // A null object is treated as empty, which gives statusCode 0 and message "".
        fun parseStatus(jsonObj: JSONObject?): OutageStatus {
            val status = OutageStatus()
            val json = jsonObj ?: JSONObject()
            status.statusCode = json.optInt("Status")
            status.message = json.optString("Message")
            return status
        }
    }
}
