package app.parcel2

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads the int, then the string, matching TaggedData's write order, and turns a null string into
 * "".
 */
class TaggedDataCreator : Parcelable.Creator<TaggedData> {
    override fun createFromParcel(parcel: Parcel): TaggedData = TaggedData(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun newArray(size: Int): Array<TaggedData?> = arrayOfNulls(size)
}
