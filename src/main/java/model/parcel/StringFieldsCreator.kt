package model.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable Creator - String Fields
 */
class StringFieldsCreator : Parcelable.Creator<CurrentUsageData> {
    /**
     * Nine strings are read in a fixed order, which must match the order they were written. A null
     * string becomes empty.
     */
    override fun createFromParcel(parcel: Parcel): CurrentUsageData {
        return CurrentUsageData().apply {
            value1 = parcel.readString() ?: ""
            value2 = parcel.readString() ?: ""
            value3 = parcel.readString() ?: ""
            value4 = parcel.readString() ?: ""
            value5 = parcel.readString() ?: ""
            value6 = parcel.readString() ?: ""
            value7 = parcel.readString() ?: ""
            value8 = parcel.readString() ?: ""
            value9 = parcel.readString() ?: ""
        }
    }

    override fun newArray(size: Int): Array<CurrentUsageData?> = arrayOfNulls(size)
}
