/*
 * Creates, on each invoke, a new BillingFetcher when id is 0, or a PaymentRequestClient for any
 * other id, both built with thisRef.
 */
package app.billing3

import api.wrapper.BillingFetcher
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import payment.PaymentRequestClient

class BillingProviderLambda(
    @JvmField val thisRef: BillingPaymentViewModel2,
    @JvmField val id: Int,
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any = when (id) {
        0 -> BillingFetcher(thisRef)
        else -> PaymentRequestClient(thisRef)
    }
}
