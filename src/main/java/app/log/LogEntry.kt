package app.log

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A picked file: id, name, path, size, bucket, date and whether it is selected.
 */
open class LogEntry : Parcelable {
    var time: Long = 0
    var title: String? = null
    var label: String? = null
    var duration: Long = 0
    var description: String? = null
    var iconId: String? = null
    var createdAt: Long = 0
    var isRead: Boolean = false

    /**
     * Two entries are the same file when their paths are equal.
     */
    override fun equals(other: Any?): Boolean = other is LogEntry && label == other.label

    override fun hashCode(): Int = label?.hashCode() ?: 0

    override fun describeContents(): Int = 0

    /**
     * Order must match ParcelCreator kind 16.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(title)
        parcel.writeString(label)
        parcel.writeLong(duration)
        parcel.writeString(description)
        parcel.writeString(iconId)
        parcel.writeLong(createdAt)
        parcel.writeByte(if (isRead) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(16)
    }
}
