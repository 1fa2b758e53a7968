/*
 * Carries nine usage summary texts between screens in a Parcel. Each field starts as an empty
 * string, so writeToParcel never writes null for them, and CREATOR rebuilds the object from the
 * strings in the written order.
 */
package model.parcel

import android.os.Parcel
import android.os.Parcelable

class CurrentUsageData : Parcelable {

    var avgTemp: String = ""
    var baseTemp: String = ""
    var tempAbove: String = ""
    var nextToDate: String = ""
    var cartEmpty: String = ""
    var carbonPlanId: String = ""
    var comparison: String = ""
    var currencyDetails: String = ""
    var toDate: String = ""

    /**
     * The write order is the read order in StringFieldsCreator, so change both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avgTemp)
        parcel.writeString(baseTemp)
        parcel.writeString(tempAbove)
        parcel.writeString(nextToDate)
        parcel.writeString(cartEmpty)
        parcel.writeString(carbonPlanId)
        parcel.writeString(comparison)
        parcel.writeString(currencyDetails)
        parcel.writeString(toDate)
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = StringFieldsCreator()
    }
}
