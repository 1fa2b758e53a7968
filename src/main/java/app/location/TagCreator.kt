package app.location

import android.os.Parcel
import android.os.Parcelable

class TagCreator : Parcelable.Creator<Tag> {

    override fun createFromParcel(parcel: Parcel): Tag {
        val tag = Tag()
        tag.code = parcel.readInt()
        // A null label read back becomes "".
        tag.label = parcel.readString() ?: ""
        return tag
    }

    override fun newArray(size: Int): Array<Tag?> {
        return arrayOfNulls(size)
    }
}
