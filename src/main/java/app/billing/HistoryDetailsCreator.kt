/*
 * Rebuilds a HistoryDetails from a Parcel: two strings, then two bytes, where any nonzero byte
 * means true; newArray gives a null-filled array for the framework.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable

class HistoryDetailsCreator : Parcelable.Creator<HistoryDetails> {
    override fun createFromParcel(parcel: Parcel): HistoryDetails {
        // Read in the order writeToParcel wrote: label, value, isStatus, isShowBg.
        return HistoryDetails(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte().toInt() != 0,
            parcel.readByte().toInt() != 0
        )
    }

    override fun newArray(size: Int): Array<HistoryDetails?> {
        return arrayOfNulls(size)
    }
}
