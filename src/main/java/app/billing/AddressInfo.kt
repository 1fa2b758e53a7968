/*
 * Carries a payment's details and the customer's mailing and billing address lines as strings. The
 * payment fields default to empty strings and the address lines to empty but nullable strings.
 * Only the nine address lines are written to a parcel, so after a round trip through ParcelCreator
 * kind 24 the payment fields carry none of their values.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class AddressInfo : Parcelable {

    var amount: String = ""
    var transactionId: String = ""
    var accountNumber: String = ""
    var status: String = ""
    var paymentMode: String = ""
    var paymentChannel: String = ""
    var customerName: String = ""
    var billingaddress: String = ""
    var date: String = ""
    var mailingAddressLine1: String? = ""
    var mailingAddressLine2: String? = ""
    var mailingAddressCity: String? = ""
    var mailingAddressState: String? = ""
    var mailingAddressZipCode: String? = ""
    var mailingAddressCounty: String? = ""
    var mailingAddressCountry: String? = ""
    var billingAddressLine1: String? = ""
    var billingAddressLine2: String? = ""

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Same order as ParcelCreator kind 24 reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so a cleared address line survives as null. The write order
        // must match the read order exactly, or the fields shift.
        parcel.writeString(mailingAddressLine1)
        parcel.writeString(mailingAddressLine2)
        parcel.writeString(mailingAddressCity)
        parcel.writeString(mailingAddressState)
        parcel.writeString(mailingAddressZipCode)
        parcel.writeString(mailingAddressCounty)
        parcel.writeString(mailingAddressCountry)
        parcel.writeString(billingAddressLine1)
        parcel.writeString(billingAddressLine2)
    }

    companion object {
        /**
         * Android finds this static CREATOR field by name when rebuilding the object from a
         * parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(24)
    }
}
