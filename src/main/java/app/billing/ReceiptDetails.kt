/*
 * Holds the details of one payment receipt and writes part of them to a Parcel. In order, it
 * writes the provider, the bill, the amount, an optional date, the reference, the note and the
 * paid flag as text.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.model.contact.PaymentProfile
import app.parcel.ParcelCreator
import java.util.Date

class ReceiptDetails : Parcelable {
    var provider: PaymentProfile? = null
    var bill: Bill2? = null
    var amount = 0.0
    var status: CustomerInfo? = null
    var isPaid = false
    var date: Date? = Date()
    var reference: String? = ""
    var note: String? = ""
    var accountNumber: String? = null
    var validationFlag: Int? = null
    var statusMessage: String? = null
    var hasOverduePayment: String? = null

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(provider, flags)
        dest.writeParcelable(bill, flags)
        dest.writeDouble(amount)
        // A 1 or 0 marker comes before the date so that a reader can tell a null date from epoch
        // time. The millisecond value follows only when the marker is 1.
        if (date != null) {
            dest.writeInt(1)
            dest.writeLong(date!!.time)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(reference)
        dest.writeString(note)
        // isPaid goes out as the string "true" or "false", not as a byte, so the reading side has
        // to parse text.
        if (isPaid) {
            dest.writeString("true")
        } else {
            dest.writeString("false")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(20)
    }
}
