/*
 * Parcelable creator that rebuilds OptionItem2 through its Parcel constructor and makes
 * null-filled arrays of the requested size.
 */
package app.chooser

import android.os.Parcel
import android.os.Parcelable

class OptionCreator : Parcelable.Creator<OptionItem2> {

    override fun createFromParcel(parcel: Parcel): OptionItem2 {
        return OptionItem2(parcel)
    }

    override fun newArray(size: Int): Array<OptionItem2?> {
        return arrayOfNulls(size)
    }
}
