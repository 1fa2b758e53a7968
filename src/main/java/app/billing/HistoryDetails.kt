/*
 * A parcelable label/value row with two flags. writeToParcel writes label, then value, then each
 * flag as one byte (1 or 0), and HistoryDetailsCreator has to read them back in that order.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable

data class HistoryDetails(val label: String?, val value: String?, val isStatus: Boolean = false, val isShowBg: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeByte(if (isStatus) 1 else 0)
        parcel.writeByte(if (isShowBg) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = HistoryDetailsCreator()
    }
}
