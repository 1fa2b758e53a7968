/*
 * Creates GetScheduledPayment objects either from a JSON object, copying seven fields, or from a
 * Parcel by handing the parcel to the type's own constructor.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import org.json.JSONObject

class ScheduledPaymentCreator : Parcelable.Creator<GetScheduledPayment> {

    /**
     * Missing strings become empty and missing integers 0; the type key is read as lowercase
     * paymentType, unlike the capitalised keys around it.
     */
    fun parseScheduledPayment(json: JSONObject): GetScheduledPayment {
        val item = GetScheduledPayment()
        val dueDate = json.optString("DueDate")
        item.dueDate = (dueDate)
        val amount = json.optString("Amount")
        item.amount = (amount)
        item.futurePayId = (json.optInt("FuturePayId"))
        val paymentDateTime = json.optString("PaymentDateTime")
        item.paymentDateTime = (paymentDateTime)
        item.isApproved = (json.optInt("IsApproved"))
        item.paymentType = (json.optInt("paymentType"))
        val paymentToken = json.optString("PaymentToken")
        item.paymentToken = (paymentToken)
        return item
    }

    override fun createFromParcel(parcel: Parcel): GetScheduledPayment {
        return GetScheduledPayment(parcel)
    }

    override fun newArray(size: Int): Array<out GetScheduledPayment?> {
        return arrayOfNulls(size)
    }
}
