/*
 * Reads a MessageCategory back in the order its writeToParcel uses: an int id, a string label,
 * then a selected byte where any nonzero value means true.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

/**
 * Creates [MessageCategory] instances from a parcel.
 */
class CategoryCreator() : Parcelable.Creator<MessageCategory> {

    override fun createFromParcel(parcel: Parcel): MessageCategory {
        val categoryId= parcel.readInt()
        val label= parcel.readString().orEmpty()
        val selected = parcel.readByte() != 0.toByte()
        // The constructor takes its arguments in a different order from the reads.
        return MessageCategory(selected, label, categoryId)
    }

    override fun newArray(size: Int): Array<MessageCategory?> {
        return arrayOfNulls(size)
    }

}
