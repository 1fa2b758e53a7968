/*
 * Creates, on each invoke, a BillingFetcher when id is 0, or a PaymentRequestClient for any other
 * id, passing thisRef to either.
 */
package app.billing3

import api.wrapper.BillingFetcher
import kotlin.jvm.internal.Lambda
import payment.PaymentRequestClient

class PaymentProviderLambda(
    @JvmField val thisRef: BillingPaymentViewModel,
    @JvmField val id: Int,
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any = when (id) {
        0 -> BillingFetcher(thisRef)
        else -> PaymentRequestClient(thisRef)
    }
}
