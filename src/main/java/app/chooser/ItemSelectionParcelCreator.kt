package app.chooser

import android.os.Parcel
import android.os.Parcelable

/**
 * Rebuilds OptionItem2 from a parcel. newArray returns a null-filled array of the requested size.
 */
class ItemSelectionParcelCreator : Parcelable.Creator<OptionItem2?> {
    override fun createFromParcel(parcel: Parcel): OptionItem2? {
        return OptionItem2(parcel)
    }

    override fun newArray(size: Int): Array<OptionItem2?> {
        return arrayOfNulls(size)
    }
}
