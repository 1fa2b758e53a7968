/*
 * Hands each Venmo result to a new VenmoCallback made for the fragment, so the callback carries
 * nothing over from one result to the next.
 */
package app.payment2

import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoListener

/**
 * The Venmo client's results, handed to the wallet form's VenmoCallback.
 */
class VenmoResultListener(private val fragment: OtherPaymentMethodDetailFragment) : VenmoListener {

    override fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) {
        VenmoCallback(fragment).onVenmoSuccess(venmoAccountNonce)
    }

    override fun onVenmoFailure(error: Exception) {
        VenmoCallback(fragment).onError(error)
    }
}
