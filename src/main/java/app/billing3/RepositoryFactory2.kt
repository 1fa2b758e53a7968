/*
 * Builds a client for a TextToPayViewModel from a numeric type: 0 gives BillingFetcher, 1 gives
 * PaymentRequestClient, and any other value gives PreferenceClient.
 */
package app.billing3

import api.wrapper.BillingFetcher
import app.api2.PreferenceClient
import payment.PaymentRequestClient

class RepositoryFactory2(private val owner: TextToPayViewModel, private val type: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> BillingFetcher(owner)
            1 -> PaymentRequestClient(owner)
            else -> PreferenceClient(owner)
        }
    }
}
