/*
 * Creates PaymentOption2 instances from a Parcel or from JSON, and both paths fill the same ten
 * string fields. The parcel path relies on the strings having been written in exactly the listed
 * order, because Parcel reads are positional. A null string read from the parcel becomes empty.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PaymentMethodCreator : Parcelable.Creator<PaymentOption2> {

    /**
     * Reordering, adding or removing a read here shifts every later field. Any such change has to
     * be made together with whatever writes this parcel.
     */
    override fun createFromParcel(parcel: Parcel) = PaymentOption2().apply {
        paymentMethodDescription = parcel.readString().orEmpty()
        paymentMethod = parcel.readString().orEmpty()
        linkedPaymentMethod = parcel.readString().orEmpty()
        creditCardType = parcel.readString().orEmpty()
        creditCardNumber = parcel.readString().orEmpty()
        creditCardExpiry = parcel.readString().orEmpty()
        creditCardHolderName = parcel.readString().orEmpty()
        bankAccountHolderName = parcel.readString().orEmpty()
        bankBranchNumber = parcel.readString().orEmpty()
        bankAccountNumber = parcel.readString().orEmpty()
    }

    override fun newArray(size: Int) = arrayOfNulls<PaymentOption2>(size)

    companion object {
        // Each JSON key has the same spelling as its property. optString turns absent keys into
        // empty strings instead of failing.
        fun fromJson(obj: JSONObject): PaymentOption2 {
            val result = PaymentOption2()
            result.paymentMethodDescription = obj.optString("paymentMethodDescription")
            result.paymentMethod = obj.optString("paymentMethod")
            result.linkedPaymentMethod = obj.optString("linkedPaymentMethod")
            result.creditCardType = obj.optString("creditCardType")
            result.creditCardNumber = obj.optString("creditCardNumber")
            result.creditCardExpiry = obj.optString("creditCardExpiry")
            result.creditCardHolderName = obj.optString("creditCardHolderName")
            result.bankAccountHolderName = obj.optString("bankAccountHolderName")
            result.bankBranchNumber = obj.optString("bankBranchNumber")
            result.bankAccountNumber = obj.optString("bankAccountNumber")
            return result
        }
    }
}
