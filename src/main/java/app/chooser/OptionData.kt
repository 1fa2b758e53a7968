/*
 * Option record that writes itself to a Parcel as three strings followed by "1" or "0" for
 * isDefault and then isEnabled.
 */
package app.chooser

import android.os.Parcel
import android.os.Parcelable
import app.option.OptionBase

class OptionData(
    val optionId: String,
    val title: String,
    val subtitle: String?,
    val isDefault: Boolean
) : OptionBase() {

    /**
     * Nothing assigns this, so it is always false and writeToParcel always writes "0" as the last
     * string.
     */
    val isEnabled: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(if (isDefault) "1" else "0")
        parcel.writeString(if (isEnabled) "1" else "0")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionData?> = ItemSelectionParcelCreator()
    }
}
