/*
 * Builds the clients that PaymentPlanViewModel's providers return: kind 0 gives a BillingFetcher,
 * and any other kind gives a PaymentRequestClient, each built with the owner.
 */
package app.billing3

import api.wrapper.BillingFetcher
import kotlin.jvm.internal.Lambda
import payment.PaymentRequestClient

class RepositoryFactory (private val owner: PaymentPlanViewModel, private val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> BillingFetcher(owner)
            else -> PaymentRequestClient(owner)
        }
}
