package app.actions

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * What the media picker and camera screens are asked to do: colours and titles of the picker,
 * how many items may be chosen, and where a captured file is stored (rootDirectoryName /
 * directoryName). type and mediaType are 1 for images and 2 for videos.
 */
class CaptureRequest() : Parcelable {
    var primaryColor = ""
    var primaryDarkColor = ""
    var toolbarTextColor = ""
    var toolbarIconColor = ""
    var accentColor = ""
    var folderTextColor = ""
    var linkColor = ""
    var backgroundColor = "#FFFFFF"
    var doneText = ""
    var folderTitle = ""
    var imageTitle = ""
    var hintText = ""
    var fileProvider = DEFAULT_FILE_PROVIDER
    var appName = ""
    var rootDirectoryName = ROOT_DIRECTORY_NAME
    var directoryName = ""
    var useCamera = false
    var multiSelect = false
    var showFolders = true
    var showCamera = false
    var showNumberIndicator = false
    var shouldReturn = false
    var alwaysShowDoneButton = false
    var maxSelection = Int.MAX_VALUE
    var maxSizeMb = 0
    var pickerMode = 1
    var requestCode = 100
    var mediaType = 1
    var type = 1
    var selectedImages: ArrayList<MediaItem> = ArrayList()

    constructor(parcel: Parcel) : this() {
        val texts = parcel.createStringArray()!!
        primaryColor = texts[0]
        primaryDarkColor = texts[1]
        toolbarTextColor = texts[2]
        toolbarIconColor = texts[3]
        accentColor = texts[4]
        folderTextColor = texts[5]
        linkColor = texts[6]
        backgroundColor = texts[7]
        doneText = texts[8]
        folderTitle = texts[9]
        imageTitle = texts[10]
        hintText = texts[11]
        fileProvider = texts[12]
        appName = texts[13]
        rootDirectoryName = texts[14]
        directoryName = texts[15]
        val flags = parcel.createBooleanArray()!!
        useCamera = flags[0]
        multiSelect = flags[1]
        showFolders = flags[2]
        showCamera = flags[3]
        showNumberIndicator = flags[4]
        shouldReturn = flags[5]
        alwaysShowDoneButton = flags[6]
        maxSelection = parcel.readInt()
        maxSizeMb = parcel.readInt()
        pickerMode = parcel.readInt()
        requestCode = parcel.readInt()
        mediaType = parcel.readInt()
        type = parcel.readInt()
        repeat(parcel.readInt()) {
            selectedImages.add(
                MediaItem(
                    parcel.readLong(), parcel.readString()!!, Uri.parse(parcel.readString()),
                    parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readInt(),
                    parcel.readLong(), parcel.readLong()
                )
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(
            arrayOf(
                primaryColor, primaryDarkColor, toolbarTextColor, toolbarIconColor, accentColor,
                folderTextColor, linkColor, backgroundColor, doneText, folderTitle, imageTitle,
                hintText, fileProvider, appName, rootDirectoryName, directoryName
            )
        )
        parcel.writeBooleanArray(
            booleanArrayOf(
                useCamera, multiSelect, showFolders, showCamera, showNumberIndicator, shouldReturn,
                alwaysShowDoneButton
            )
        )
        parcel.writeInt(maxSelection)
        parcel.writeInt(maxSizeMb)
        parcel.writeInt(pickerMode)
        parcel.writeInt(requestCode)
        parcel.writeInt(mediaType)
        parcel.writeInt(type)
        parcel.writeInt(selectedImages.size)
        for (item in selectedImages) {
            parcel.writeLong(item.id)
            parcel.writeString(item.fileName)
            parcel.writeString(item.uri.toString())
            parcel.writeString(item.url)
            parcel.writeLong(item.bucketId)
            parcel.writeString(item.bucketName)
            parcel.writeInt(item.type)
            parcel.writeLong(item.size)
            parcel.writeLong(item.timestamp)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        const val ROOT_MEDIA = "DCIM"
        const val ROOT_CAMERA = "DCIM/Camera"
        const val ROOT_DOWNLOADS = "Download"
        const val ROOT_DIRECTORY_NAME = ROOT_MEDIA
        const val DEFAULT_FILE_PROVIDER = ".fileprovider"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CaptureRequest> {
            override fun createFromParcel(parcel: Parcel) = CaptureRequest(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CaptureRequest>(size)
        }
    }
}
