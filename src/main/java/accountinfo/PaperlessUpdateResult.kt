/*
 * Holds a status code, a message and four strings, and writes them to a Parcel. The status int
 * goes first and the strings follow in declaration order, which PaperlessUpdateResultCreator reads
 * back.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

class PaperlessUpdateResult : Parcelable {
    var status: Int = 0
    var message: String = ""
    var emailId: String = ""
    var fullName: String = ""
    var paperlessOld: String = ""
    var paperlessNew: String = ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(message)
        parcel.writeString(emailId)
        parcel.writeString(fullName)
        parcel.writeString(paperlessOld)
        parcel.writeString(paperlessNew)
    }

    companion object {
        @JvmField
        val CREATOR = PaperlessUpdateResultCreator()
    }
}
