/*
 * Returns a callback bound to the fragment, picked by type: 0 BraintreeErrorListener, 1
 * BraintreeErrorHandler, otherwise VenmoCallback.
 */
package app.payment2

class PaymentFragmentFactory(private val fragment: OtherPaymentMethodDetailFragment, private val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> BraintreeErrorListener(fragment)
            1 -> BraintreeErrorHandler(fragment)
            else -> VenmoCallback(fragment)
        }
    }
}
