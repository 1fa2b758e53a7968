/*
 * Holds a category id, a label and a mutable selected flag, and writes them to a Parcel for
 * CategoryCreator to read back. equals and hashCode compare all three fields, including selected.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

/**
 * A message category that can be selected.
 */
class MessageCategory(
    var selected: Boolean,
    val label: String,
    val categoryId: Int,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Because selected can change, toggling it changes both equality and the hash. An instance
     * held in a hash-based collection then stops matching look-ups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageCategory) return false

        if (categoryId != other.categoryId) return false
        if (label != other.label) return false

        return selected == other.selected
    }

    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MessageCategory(categoryId=$categoryId, label=$label, selected=$selected)"
    }

    /**
     * The order (id, label, selected byte) must match CategoryCreator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(label)
        parcel.writeByte(if (selected) 1.toByte() else 0.toByte())
    }

    companion object {
        @JvmField
        val CREATOR = CategoryCreator()
    }
}
