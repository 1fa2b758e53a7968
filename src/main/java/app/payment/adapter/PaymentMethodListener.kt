package app.payment.adapter

import app.model.contact.PaymentProfile

/**
 * Receives the actions on a saved payment method row: the card itself, its options menu and its
 * expiry warning. Options are "PAYMENT_CARD_CLICK", "PAYMENT_EDIT", "PAYMENT_DEFAULT" and
 * "PAYMENT_DELETE".
 */
interface PaymentMethodListener {

    fun onPaymentOptionSelected(paymentMethod: PaymentProfile, option: String) {}

    fun showExpiryWarning(it: PaymentProfile) {}

    fun onMenuOpened() {}
}
