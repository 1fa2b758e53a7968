package app.actions

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One picked or scanned file. type is 1 for an image, 2 for a video and 3 for a document.
 */
data class MediaItem(
    val id: Long,
    val fileName: String,
    val uri: Uri,
    val url: String,
    val bucketId: Long,
    val bucketName: String,
    val type: Int,
    val size: Long = 0L,
    val timestamp: Long = 0L
) : Parcelable {
    /**
     * The file path of a picked file, which its url holds.
     */
    val path: String
        get() = url

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(fileName)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(url)
        parcel.writeLong(bucketId)
        parcel.writeString(bucketName)
        parcel.writeInt(type)
        parcel.writeLong(size)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem = MediaItem(
            parcel.readLong(), parcel.readString() ?: "",
            parcel.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
            parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "",
            parcel.readInt(), parcel.readLong(), parcel.readLong()
        )

        override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)
    }
}
