package com.pelnelio.scm.module.payment_method.callback

import app.model.contact.PaymentProfile

/**
 * The host of a payment method form: it gets the method that the form filled in.
 */
interface PaymentMethodActionListener {

    fun onResult(paymentProfile: PaymentProfile)
}
