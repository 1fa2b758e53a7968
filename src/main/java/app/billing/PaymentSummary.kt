/*
 * Holds an account's payment and balance figures as doubles and strings, along with attached JSON
 * objects, and is Parcelable. Only part of that state survives parcelling: writeToParcel sends
 * seven identifying strings, and reading is delegated to a shared ParcelCreator selected by 21.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import kotlin.jvm.JvmField
import org.json.JSONObject

class PaymentSummary : Parcelable {

    /**
     * Numeric fields start at 0.0 and strings at empty, so an unfilled summary reports zero
     * amounts rather than null.
     */
    var totalAmount: Double = 0.toDouble()
    var paidAmount: Double = 0.toDouble()
    var balance: Double = 0.toDouble()
    var dueAmount: Double = 0.toDouble()
    var id: String = ""
    var title: String = ""
    var accountNumber: String = ""
    var customerType: String = ""
    var status: String = ""
    var code: String = ""
    var label: String = ""
    var description: String = ""
    var token: String = ""
    var jsonObject: JSONObject? = null
    var billPeriod: String = ""
    var billDate: String = ""
    var totalBalance: Double = 0.toDouble()
    var totalBillAmount: Double = 0.toDouble()
    var totalRechargeAmount: Double = 0.toDouble()
    var currentBalance: String = ""
    var currentBalanceValue: Double = 0.toDouble()
    var lastRechargeAmount: String = ""
    var lastRechargeAmountValue: Double = 0.toDouble()
    var lastRechargeDate: String = ""
    var totalRecharges: String = ""
    var consumption: String = ""
    var totalConsumptionAmount: String = ""
    var rawJson: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Amounts, dates and both JSON objects are not written, so nothing else is available to
     * whatever reads the parcel back; these strings go out in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountNumber)
        dest.writeString(customerType)
        dest.writeString(status)
        dest.writeString(code)
        dest.writeString(label)
        dest.writeString(description)
        dest.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(21)
    }
}
