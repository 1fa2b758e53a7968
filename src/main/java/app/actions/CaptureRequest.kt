/*
 * Carries the media picker and camera settings from one screen to another as a Parcelable.
 * writeToParcel writes every String setting as one list, every Boolean as one array and every Int
 * except the limit message as one array, then limitMessage, then the number of selected items
 * followed by each item's nine fields. The Parcel constructor reads these back in the same order,
 * so adding, removing or moving a field means changing both methods together. CREATOR builds
 * instances through that constructor.
 */
package app.actions

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable

/**
 * What the media picker and camera screens are asked for: colours and texts of the picker,
 * selection limits, which media and where captures are stored. Travels as the "MediaPickerConfig"
 * extra.
 */
class CaptureRequest() : Parcelable {
    var primaryColor: String = ""
    var primaryDarkColor: String = ""
    var toolbarTextColor: String = ""
    var toolbarIconColor: String = ""
    var accentColor: String = ""
    var folderTextColor: String = ""
    var linkColor: String = ""
    var doneText: String = ""
    var folderTitle: String = ""
    var imageTitle: String = ""
    var fileProvider: String = DEFAULT_FILE_PROVIDER
    var appName: String = ""
    var selectTitle: String = ""
    var selectSubtitle: String = ""
    var hintText: String = ""
    var rootDirectory: String = ROOT_DIRECTORY_NAME
    var folderName: String = ""
    var backgroundColor: String = "#424242"
    var useCamera: Boolean = false
    var multiSelect: Boolean = false
    var showFolders: Boolean = false
    var showCamera: Boolean = false
    var showNumberIndicator: Boolean = false
    var shouldReturn: Boolean = false
    var videoMode: Boolean = false
    var showPicker: Boolean = false
    var alwaysShowDoneButton: Boolean = false
    var maxSelection: Int = 0
    var maxCount: Int = 0
    var limitMessage: String? = null
    var maxSizeMb: Int = 0
    var pickerMode: Int = 0
    /**
     * 1 for images, 2 for videos.
     */
    var mediaType: Int = 1
    var requestCode: Int = 100
    var selectedImages: ArrayList<MediaItem> = ArrayList()

    /**
     * Reads by position, so the order of texts, flags and numbers must match writeToParcel
     * exactly.
     */
    constructor(parcel: Parcel) : this() {
        val texts = ArrayList<String>()
        parcel.readStringList(texts)
        primaryColor = texts[0]
        primaryDarkColor = texts[1]
        toolbarTextColor = texts[2]
        toolbarIconColor = texts[3]
        accentColor = texts[4]
        folderTextColor = texts[5]
        linkColor = texts[6]
        doneText = texts[7]
        folderTitle = texts[8]
        imageTitle = texts[9]
        fileProvider = texts[10]
        appName = texts[11]
        selectTitle = texts[12]
        selectSubtitle = texts[13]
        hintText = texts[14]
        rootDirectory = texts[15]
        folderName = texts[16]
        // getOrElse keeps the "#424242" default when the list has only 17 entries, for example one
        // written without a background colour.
        backgroundColor = texts.getOrElse(17) { backgroundColor }
        // A null array gives nine false flags. getOrElse below lets an eight-entry array leave
        // alwaysShowDoneButton false.
        val flags = parcel.createBooleanArray() ?: BooleanArray(9)
        useCamera = flags[0]
        multiSelect = flags[1]
        showFolders = flags[2]
        showCamera = flags[3]
        showNumberIndicator = flags[4]
        shouldReturn = flags[5]
        videoMode = flags[6]
        showPicker = flags[7]
        alwaysShowDoneButton = flags.getOrElse(8) { false }
        // A null array reads as all zeros, so mediaType and requestCode become 0 rather than their
        // defaults of 1 and 100.
        val numbers = parcel.createIntArray() ?: IntArray(7)
        // The numbers array puts maxSizeMb third, not in declaration order. writeIntArray uses the
        // same order.
        maxSelection = numbers[0]
        maxCount = numbers[1]
        maxSizeMb = numbers[2]
        pickerMode = numbers[3]
        mediaType = numbers[4]
        requestCode = numbers[5]
        limitMessage = parcel.readString()
        // The item count comes first, then each item's fields in the order that
        // MediaItem.writeToParcel uses.
        val count = parcel.readInt()
        for (i in 0 until count) {
            selectedImages.add(
                MediaItem(
                    parcel.readLong(), parcel.readString() ?: "",
                    parcel.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
                    parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "",
                    parcel.readInt(), parcel.readLong(), parcel.readLong()
                )
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Position in this list is the index the Parcel constructor reads, with backgroundColor
        // last at index 17.
        parcel.writeStringList(
            listOf(
                primaryColor, primaryDarkColor, toolbarTextColor, toolbarIconColor, accentColor,
                folderTextColor, linkColor, doneText, folderTitle, imageTitle, fileProvider, appName,
                selectTitle, selectSubtitle, hintText, rootDirectory, folderName, backgroundColor
            )
        )
        // Nine flags, with alwaysShowDoneButton last at index 8.
        parcel.writeBooleanArray(
            booleanArrayOf(
                useCamera, multiSelect, showFolders, showCamera, showNumberIndicator, shouldReturn,
                videoMode, showPicker, alwaysShowDoneButton
            )
        )
        // Six numbers. limitMessage is nullable, so it goes separately through writeString.
        parcel.writeIntArray(intArrayOf(maxSelection, maxCount, maxSizeMb, pickerMode, mediaType, requestCode))
        parcel.writeString(limitMessage)
        // Each selected item is written field by field, matching the loop in the Parcel
        // constructor and MediaItem's own layout.
        parcel.writeInt(selectedImages.size)
        for (item in selectedImages) {
            parcel.writeLong(item.id)
            parcel.writeString(item.fileName)
            parcel.writeParcelable(item.uri, flags)
            parcel.writeString(item.url)
            parcel.writeLong(item.bucketId)
            parcel.writeString(item.bucketName)
            parcel.writeInt(item.type)
            parcel.writeLong(item.size)
            parcel.writeLong(item.timestamp)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The root names are Android's public directory names. ROOT_DIRECTORY_NAME, the DCIM folder,
     * is the default of rootDirectory.
     */
    companion object {
        @JvmField
        val ROOT_MEDIA: String = Environment.DIRECTORY_PICTURES

        @JvmField
        val ROOT_CAMERA: String = Environment.DIRECTORY_DCIM

        @JvmField
        val ROOT_DOWNLOADS: String = Environment.DIRECTORY_DOWNLOADS

        @JvmField
        val ROOT_DIRECTORY_NAME: String = ROOT_CAMERA

        /**
         * Appended to the package name to give the FileProvider authority.
         */
        const val DEFAULT_FILE_PROVIDER = ".FileProvider"

        /**
         * Android finds this field to rebuild the request from the "MediaPickerConfig" extra.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CaptureRequest> {
            override fun createFromParcel(parcel: Parcel): CaptureRequest = CaptureRequest(parcel)

            override fun newArray(size: Int): Array<CaptureRequest?> = arrayOfNulls(size)
        }
    }
}
