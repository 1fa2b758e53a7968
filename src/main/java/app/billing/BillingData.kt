/*
 * Carries one billing transaction as ten strings plus a private int state, and moves it through
 * Parcels. writeToParcel and the Parcel constructor walk the same sequence, the ten strings in
 * declaration order and then the int, so the two must be edited together or every later read
 * shifts.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable

class BillingData() : Parcelable {

    var amount: String = ""
    var amountDue: String = ""
    var channel: String = ""
    var dueDate: String = ""
    var paymentType: String = ""
    var statementDate: String = ""
    var transactionAmount: String = ""
    var transactionBaseDate: String = ""
    var transactionId: String = ""
    var transactionStatus: String = ""
    /**
     * state has no getter; it is only set through setState and carried through the parcel.
     */
    private var state: Int = 0

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes empty, so these fields never hold null.
        amount = parcel.readString() ?: ""
        amountDue = parcel.readString() ?: ""
        channel = parcel.readString() ?: ""
        dueDate = parcel.readString() ?: ""
        paymentType = parcel.readString() ?: ""
        statementDate = parcel.readString() ?: ""
        transactionAmount = parcel.readString() ?: ""
        transactionBaseDate = parcel.readString() ?: ""
        transactionId = parcel.readString() ?: ""
        transactionStatus = parcel.readString() ?: ""
        state = parcel.readInt()
    }

    fun setState(state: Int) {
        this.state = state
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(amountDue)
        parcel.writeString(channel)
        parcel.writeString(dueDate)
        parcel.writeString(paymentType)
        parcel.writeString(statementDate)
        parcel.writeString(transactionAmount)
        parcel.writeString(transactionBaseDate)
        parcel.writeString(transactionId)
        parcel.writeString(transactionStatus)
        parcel.writeInt(state)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BillingData> {
            // Rebuilds the object through the Parcel constructor; newArray returns an array of
            // nulls for the framework to fill.
            override fun createFromParcel(parcel: Parcel): BillingData = BillingData(parcel)

            override fun newArray(size: Int): Array<BillingData?> = arrayOfNulls(size)
        }
    }
}
