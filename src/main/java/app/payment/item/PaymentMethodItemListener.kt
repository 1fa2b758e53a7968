package app.payment.item

import app.model.contact.PaymentProfile
import app.payment.adapter.PaymentMethodListener

/**
 * A payment method list used to choose a method: every row option becomes a selection.
 */
interface PaymentMethodItemListener : PaymentMethodListener {

    fun onPaymentMethodOptionSelected(paymentMethod: PaymentProfile, option: String)

    fun onPaymentMethodClicked(paymentMethod: PaymentProfile)

    override fun onPaymentOptionSelected(paymentMethod: PaymentProfile, option: String) {
        onPaymentMethodOptionSelected(paymentMethod, option)
    }
}
