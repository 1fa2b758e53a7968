package app.chooser

import android.os.Parcel
import android.os.Parcelable

/**
 * Rebuilds OptionData from a parcel, whose fields stand in OptionItem2's order. newArray returns a
 * null-filled array of the requested size.
 */
class ItemSelectionParcelCreator : Parcelable.Creator<OptionData?> {
    override fun createFromParcel(parcel: Parcel): OptionData? {
        return OptionItem2(parcel).let { OptionData(it.optionId, it.title, it.subtitle, it.isDefault) }
    }

    override fun newArray(size: Int): Array<OptionData?> {
        return arrayOfNulls(size)
    }
}
