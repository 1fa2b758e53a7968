/*
 * Rebuilds CurrentUsageData from nine strings read in a fixed order, so the writer must put them
 * in that same order. Any null string becomes empty.
 */
package model.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable Creator - String Fields
 */
class StringFieldsCreator : Parcelable.Creator<CurrentUsageData> {
    override fun createFromParcel(parcel: Parcel): CurrentUsageData {
        return CurrentUsageData().apply {
            avgTemp = parcel.readString() ?: ""
            baseTemp = parcel.readString() ?: ""
            tempAbove = parcel.readString() ?: ""
            nextToDate = parcel.readString() ?: ""
            cartEmpty = parcel.readString() ?: ""
            carbonPlanId = parcel.readString() ?: ""
            comparison = parcel.readString() ?: ""
            currencyDetails = parcel.readString() ?: ""
            toDate = parcel.readString() ?: ""
        }
    }

    /**
     * Every slot of the new array starts as null.
     */
    override fun newArray(size: Int): Array<CurrentUsageData?> = arrayOfNulls(size)
}
