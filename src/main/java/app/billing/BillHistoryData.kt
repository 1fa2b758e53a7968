/*
 * Holds one billing-history bill as strings and sends it between Android components as a
 * Parcelable. Only the nullable fields, accountNumber through title, are written to the parcel.
 * The reading side is the shared ParcelCreator picked by kind 19, so the write order here and that
 * reader's order must change together.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class BillHistoryData : Parcelable {

    /**
     * Nullable fields start as empty strings; a null set later is still written, since
     * Parcel.writeString takes null.
     */
    var accountNumber: String? = ""
    var billNumber: String? = ""
    var billDate: String? = ""
    var dueDate: String? = ""
    var statementDate: String? = ""
    var periodStart: String? = ""
    var periodEnd: String? = ""
    var previousBalance: String? = ""
    var paymentsReceived: String? = ""
    var adjustments: String? = ""
    var currentCharges: String? = ""
    var taxes: String? = ""
    var fees: String? = ""
    var credits: String? = ""
    var totalDue: String? = ""
    var amountPaid: String? = ""
    var balance: String? = ""
    var status: String? = ""
    var statusColor: String? = ""
    var type: String? = ""
    var currency: String? = ""
    var paymentMethod: String? = ""
    var lastPaymentDate: String? = ""
    var lastPaymentAmount: String? = ""
    var autoPayStatus: String? = ""
    var documentUrl: String? = ""
    var title: String? = ""
    /**
     * From here on the fields are non-null and writeToParcel does not write them, so they do not
     * travel in the parcel; adding one to the parcel needs a matching read in the kind 19 creator.
     */
    var prepaidBillingId: String = ""
    var chargeDate: String = ""
    var billAmount: String = ""
    var currentBalance: String = ""
    var fixedCharges: String = ""
    var meterRent: String = ""
    var dayEndReading: String = ""
    var electricityCharges: String = ""
    var dayConsumption: String = ""
    var prepayArrear: String = ""
    var prepayCreditDebit: String = ""
    var createdDate: String = ""
    var lastUpdated: String = ""
    var energyCharges: String = ""
    var fuelCharges: String = ""
    var reactiveCharges: String = ""
    var electricityDuty: String = ""
    var totalElectricityCharges: String = ""
    var foaAmount: String = ""
    var adjustmentAmount: String = ""
    var totalCalculatedChargeAmount: String = ""
    var remainingFoaAmount: String = ""
    var remainingBalance: String = ""
    var totalRechargeAmountDuringDay: String = ""
    var utilityAccountNumber: String = ""
    var numberOfBilledDays: String = ""

    /**
     * 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Same order as ParcelCreator kind 19 reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeString(billNumber)
        parcel.writeString(billDate)
        parcel.writeString(dueDate)
        parcel.writeString(statementDate)
        parcel.writeString(periodStart)
        parcel.writeString(periodEnd)
        parcel.writeString(previousBalance)
        parcel.writeString(paymentsReceived)
        parcel.writeString(adjustments)
        parcel.writeString(currentCharges)
        parcel.writeString(taxes)
        parcel.writeString(fees)
        parcel.writeString(credits)
        parcel.writeString(totalDue)
        parcel.writeString(amountPaid)
        parcel.writeString(balance)
        parcel.writeString(status)
        parcel.writeString(statusColor)
        parcel.writeString(type)
        parcel.writeString(currency)
        parcel.writeString(paymentMethod)
        parcel.writeString(lastPaymentDate)
        parcel.writeString(lastPaymentAmount)
        parcel.writeString(autoPayStatus)
        parcel.writeString(documentUrl)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(19)
    }
}
