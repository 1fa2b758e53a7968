/*
 * Parcelable holder for three customer account strings; writeToParcel writes them in an order that
 * CustomerInfoCreator must read back identically.
 */
package app.guestuser.model

import android.os.Parcel
import android.os.Parcelable

class CustomerInfo() : Parcelable {
    var utilityAccountNumber: String = ""
    var bpNumber: String = ""
    var customerTypeDesc = ""
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format, so any new field must be added at the same
     * position on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(utilityAccountNumber)
        parcel.writeString(bpNumber)
        parcel.writeString(customerTypeDesc)
    }

    companion object {
        @JvmField
        val CREATOR = CustomerInfoCreator
    }
}
