package app.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds banner related data.
 */
class Banner : Parcelable {

    /**
     * Banner id
     */
    var bannerId: Int? = 0

    /**
     * Banner name
     */
    var bannerName: String? = ""

    /**
     * Banner title
     */
    var bannerTitle: String? = ""

    /**
     * Banner link
     */
    var bannerLink: String? = ""

    /**
     * Banner link name
     */
    var bannerLinkName: String? = ""

    /**
     * Banner message
     */
    var bannerMessage: String? = ""

    /**
     * Sub module id
     */
    var subModuleId: Int = 0

    /**
     * Banner type
     */
    var bannerType: String? = ""

    /**
     * Video url
     */
    var videoUrl: String? = ""

    /**
     * Tool tip
     */
    var toolTip: String? = ""

    /**
     * Attachment name
     */
    var attachment1Name: String? = ""

    /**
     * Click count
     */
    var clickCount: Int? = 0

    // The dashboard banner card's names for the title, message and image file name.
    val title: String? get() = bannerTitle
    val description: String? get() = bannerMessage
    val imageName: String? get() = attachment1Name

    /**
     * No file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable Ints go through writeValue so that null survives. This order must match
        // BannerCreator.createFromParcel.
        dest.writeValue(bannerId)
        // writeString accepts null, and null reads back as null.
        dest.writeString(bannerName)
        dest.writeString(bannerTitle)
        dest.writeString(bannerLink)
        dest.writeString(bannerLinkName)
        dest.writeString(bannerMessage)
        // Non-null, so plain writeInt is enough here.
        dest.writeInt(subModuleId)
        dest.writeString(bannerType)
        dest.writeString(videoUrl)
        dest.writeString(toolTip)
        dest.writeString(attachment1Name)
        dest.writeValue(clickCount)
    }

    companion object {
        @JvmField val CREATOR = BannerCreator()
    }

}
