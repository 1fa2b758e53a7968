/*
 * Parcelable option that adds default and enabled flags to OptionItem. It writes optionId, title,
 * subtitle and both flags as strings in one fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package app.chooser

import android.os.Parcel
import android.os.Parcelable
import app.util.StringUtils

open class OptionItem2(
    optionId: String,
    title: String,
    subtitle: String? = null,
    val isDefault: Boolean = false,
    val isEnabled: Boolean = true
) : OptionItem(optionId, title, subtitle) {

    /**
     * A null optionId or title reads back as an empty string. A flag is true only when
     * StringUtils.equals matches its string against "1".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        StringUtils.equals(parcel.readString(), "1", true),
        StringUtils.equals(parcel.readString(), "1", true)
    )

    // The title and subtitle, under the names the period pickers read them by.
    val primaryText: String
        get() = title
    val secondaryText: String?
        get() = subtitle

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        // The Booleans go out as "1" or "0" strings, which is what the Parcel constructor tests
        // for.
        parcel.writeString(if (isDefault) "1" else "0")
        parcel.writeString(if (isEnabled) "1" else "0")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionItem2> = OptionCreator()
    }
}
