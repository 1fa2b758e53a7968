/*
 * Builds the client for one of PaymentMethodViewModel's lazy slots: kind 0 gives a BillingFetcher
 * and any other kind gives a PaymentRequestClient.
 */
package app.payment.viewmodel

import api.wrapper.BillingFetcher
import payment.PaymentRequestClient

class ServiceFactory(val owner: PaymentMethodViewModel, val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> BillingFetcher(owner)
            else -> PaymentRequestClient(owner)
        }
    }
}
