/*
 * Holds one bill's figures and identifiers as strings, plus the raw JSON object they came with. It
 * is parcelled as its 21 string fields in declaration order, followed by the JSON as text, and
 * BillCreator rebuilds it by reading them back in the same order. Every field starts as an empty
 * string or an empty JSON object, so an unset value never parcels as null.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Bill2 : Parcelable {

    var usageType: String = ""
    var usageThisPeriod: String = ""
    var energyCharge: String = ""
    var supplyServiceCharge: String = ""
    var discountsNConcessions: String = ""
    var billingPeriod: String = ""
    var totalBillThisPeriod: String = ""
    var amountOverdue: String = ""
    var totalAmountDue: String = ""
    var dueDate: String = ""
    var paymentType: String = ""
    var invoiceId: String = ""
    var invoiceUrl: String = ""
    var overdueAmount: String = ""
    var hansenBillDetail: String = ""
    var dueAmount: String = ""
    var referenceNumber: String = ""
    var customerNumber: String = ""
    var customerName: String = ""
    var emailId: String = ""
    var thisPeriodOverdue: String = ""
    /**
     * A JSONObject cannot be parcelled directly, so writeToParcel sends its text and the reader
     * has to parse it again.
     */
    var json: JSONObject = JSONObject()

    /**
     * Only plain strings are written, so no special contents are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Same order as BillCreator reads them; the raw object goes last as text.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Adding, removing or reordering a write here needs the same change in BillCreator, or
        // every later field is read into the wrong property.
        parcel.writeString(usageType)
        parcel.writeString(usageThisPeriod)
        parcel.writeString(energyCharge)
        parcel.writeString(supplyServiceCharge)
        parcel.writeString(discountsNConcessions)
        parcel.writeString(billingPeriod)
        parcel.writeString(totalBillThisPeriod)
        parcel.writeString(amountOverdue)
        parcel.writeString(totalAmountDue)
        parcel.writeString(dueDate)
        parcel.writeString(paymentType)
        parcel.writeString(invoiceId)
        parcel.writeString(invoiceUrl)
        parcel.writeString(overdueAmount)
        parcel.writeString(hansenBillDetail)
        parcel.writeString(dueAmount)
        parcel.writeString(referenceNumber)
        parcel.writeString(customerNumber)
        parcel.writeString(customerName)
        parcel.writeString(emailId)
        parcel.writeString(thisPeriodOverdue)
        // An empty object is written as "{}".
        parcel.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = BillCreator()
    }
}
