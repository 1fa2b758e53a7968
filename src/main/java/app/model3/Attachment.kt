package app.model3

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable attachment. writeToParcel and AttachmentCreator.createFromParcel must list fields in
 * the same order; messageId is never written.
 */
class Attachment : Parcelable {
    /**
     * @property attachmentId is int variable which hold the value of attachment ID
     */
    var attachmentId = 0

    /**
     * @property uri : Uri of attachment
     */
    var uri: Uri? = null

    /**
     * @property timestamp : timestamp
     */
    @JvmField
    var timestamp: Long = 0

    /**
     * @property size : size of Attachment
     */
    var size = 0L

    /**
     * @property messageId is a string variable which hold the value of message ID
     */
    var messageId = ""

    /**
     * @property fileName is a string variable which hold the value of file name
     */
    var fileName = ""

    /**
     * @property url is a string variable which hold the value of url
     */
    @JvmField
    var url = ""

    /**
     * @property typeLabel is a string variable
     */
    var typeLabel = ""

    /**
     * @property mediaType is a integer variable
     */
    var mediaType = 4

    /** Where the file is: a picked file's local path, or the address it is downloaded from (url). */
    val filePath: String
        get() = url
    val type: Int
        get() = mediaType

    fun updateFilePath(path: String) {
        url = path
    }
    override fun describeContents() = 0

    /**
     * Adding or reordering a field here needs the same change in AttachmentCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(attachmentId)
        dest.writeString(fileName)
        // uri may be null; writeParcelable then writes a null marker and the creator reads null
        // back.
        dest.writeParcelable(uri, flags)
        dest.writeString(url)
        dest.writeInt(mediaType)
        dest.writeLong(timestamp)
        dest.writeLong(size)
        dest.writeString(typeLabel)
    }

    companion object {
        @JvmField
        val CREATOR = AttachmentCreator()
    }
}
