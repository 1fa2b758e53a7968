/*
 * Parcelable pair of a count and a string, written as an int followed by a string.
 */
package app.parcel2

import android.os.Parcel
import android.os.Parcelable

class TaggedData(
    val count: Int,
    val data: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(data)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = TaggedDataCreator()
    }
}
