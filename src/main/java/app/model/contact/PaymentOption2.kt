/*
 * A payment method carried as a Parcelable of ten strings, each empty until set, with read-only
 * aliases over some of them.
 */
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

    // Other names the payment plan screens read these under.
    val code: String
        get() = paymentMethod
    /**
     * Same value as code: a method whose paymentMethod is "CC" reports "CC" for both.
     */
    val type: String
        get() = paymentMethod
    /**
     * Aliases are computed on each read, so they follow later changes to the fields behind them.
     */
    val value: String
        get() = paymentMethodDescription
    val cardNumber: String
        get() = creditCardNumber
    val name: String
        get() = creditCardHolderName
    val bankName: String
        get() = bankAccountHolderName
    val accountNumber: String
        get() = bankAccountNumber

    override fun describeContents() = 0

    /**
     * Ten writes in declaration order; a reorder here needs a matching reorder on the reading
     * side.
     */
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
        /**
         * Static through JvmField, as Android's parcel lookup needs.
         */
        @JvmField
        val CREATOR = PaymentMethodCreator()
    }
}
