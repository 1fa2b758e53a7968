/*
 * Rebuilds Bill2 objects either from a Parcel or from a JSON object of bill fields. The parcel
 * path reads twenty-one strings and then one JSON string by position, so it depends on the writer
 * having used exactly the same order. The JSON path keeps the source object in json and copies
 * each field by key, trimming every value and also running the five money fields through
 * formatDecimalString(2). Both paths leave the string properties non-null, falling back to empty
 * text.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.formatDecimalString
import app.ui.util.trimOrEmpty
import org.json.JSONObject

class BillCreator : Parcelable.Creator<Bill2> {

    /**
     * Reads are positional: adding, removing or reordering a field here without the same change on
     * the writing side shifts every later value into the wrong property.
     */
    override fun createFromParcel(parcel: Parcel): Bill2 {
        return Bill2().apply {
            // A null string from the parcel becomes empty text, which keeps the non-null
            // properties filled.
            usageType = parcel.readString() ?: ""
            usageThisPeriod = parcel.readString() ?: ""
            energyCharge = parcel.readString() ?: ""
            supplyServiceCharge = parcel.readString() ?: ""
            discountsNConcessions = parcel.readString() ?: ""
            billingPeriod = parcel.readString() ?: ""
            totalBillThisPeriod = parcel.readString() ?: ""
            amountOverdue = parcel.readString() ?: ""
            totalAmountDue = parcel.readString() ?: ""
            dueDate = parcel.readString() ?: ""
            paymentType = parcel.readString() ?: ""
            invoiceId = parcel.readString() ?: ""
            invoiceUrl = parcel.readString() ?: ""
            overdueAmount = parcel.readString() ?: ""
            hansenBillDetail = parcel.readString() ?: ""
            dueAmount = parcel.readString() ?: ""
            referenceNumber = parcel.readString() ?: ""
            customerNumber = parcel.readString() ?: ""
            customerName = parcel.readString() ?: ""
            emailId = parcel.readString() ?: ""
            thisPeriodOverdue = parcel.readString() ?: ""
            // The last string is the raw JSON. When it is null the object starts empty from "{}",
            // but malformed text makes the JSONObject constructor throw JSONException.
            json = JSONObject(parcel.readString() ?: "{}")
        }
    }

    override fun newArray(size: Int): Array<Bill2?> {
        return arrayOfNulls(size)
    }

    companion object {
        fun fromJson(json: JSONObject?): Bill2 {
            // A null argument yields a Bill2 built from a fresh empty object, where optString
            // gives empty text for every key.
            val safeJson: JSONObject = json ?: JSONObject()
            return Bill2().apply {
                // The source object is stored by reference, not copied, so later changes to it
                // show through json.
                this.json = safeJson

                usageType = trimOrEmpty(safeJson.optString("UsageType"))
                usageThisPeriod = trimOrEmpty(safeJson.optString("UsageThisPeriod"))
                energyCharge = trimOrEmpty(safeJson.optString("EnergyCharge"))
                supplyServiceCharge = trimOrEmpty(safeJson.optString("SupplyServiceCharge"))
                discountsNConcessions = trimOrEmpty(safeJson.optString("DiscountsNConcessios"))
                billingPeriod = trimOrEmpty(safeJson.optString("BillingPeriod"))

                // Only the five amount fields (this one, AmountOverdue, TotalAmountDue,
                // OverDueAmount and DueAmount) go through formatDecimalString(2).
                // ThisPeriodOverdue and the remaining fields are only trimmed.
                totalBillThisPeriod = trimOrEmpty(safeJson.optString("TotalBillThisPeriod")).formatDecimalString(2)
                amountOverdue = trimOrEmpty(safeJson.optString("AmountOverdue")).formatDecimalString(2)
                totalAmountDue = trimOrEmpty(safeJson.optString("TotalAmountDue")).formatDecimalString(2)

                dueDate = trimOrEmpty(safeJson.optString("DueDate"))
                paymentType = trimOrEmpty(safeJson.optString("PaymentType"))
                invoiceId = trimOrEmpty(safeJson.optString("InvoiceId"))
                invoiceUrl = trimOrEmpty(safeJson.optString("InvoiceUrl"))

                overdueAmount = trimOrEmpty(safeJson.optString("OverDueAmount")).formatDecimalString(2)
                hansenBillDetail = trimOrEmpty(safeJson.optString("objHansenBillDetail"))

                dueAmount = trimOrEmpty(safeJson.optString("DueAmount")).formatDecimalString(2)
                referenceNumber = trimOrEmpty(safeJson.optString("ReferenceNumber"))
                customerNumber = trimOrEmpty(safeJson.optString("CustomerNumber"))
                customerName = trimOrEmpty(safeJson.optString("CustomerName"))
                emailId = trimOrEmpty(safeJson.optString("EmailId"))
                thisPeriodOverdue = trimOrEmpty(safeJson.optString("ThisPeriodOverdue"))
            }
        }
    }

}
