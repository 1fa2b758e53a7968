package app.model.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment method as the payment plan screens get it. The parcel order is the one
 * PaymentMethodCreator reads.
 */
class PaymentOption2 : Parcelable {
    var paymentMethodDescription = ""
    var paymentMethod = ""
    var linkedPaymentMethod = ""
    var creditCardType = ""
    var creditCardNumber = ""
    var creditCardExpiry = ""
    var creditCardHolderName = ""
    var bankAccountHolderName = ""
    var bankBranchNumber = ""
    var bankAccountNumber = ""

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentMethodDescription)
        dest.writeString(paymentMethod)
        dest.writeString(linkedPaymentMethod)
        dest.writeString(creditCardType)
        dest.writeString(creditCardNumber)
        dest.writeString(creditCardExpiry)
        dest.writeString(creditCardHolderName)
        dest.writeString(bankAccountHolderName)
        dest.writeString(bankBranchNumber)
        dest.writeString(bankAccountNumber)
    }

    companion object {
        @JvmField
        val CREATOR = PaymentMethodCreator()
    }
}
