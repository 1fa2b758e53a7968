/*
 * On a Braintree error, calls AppUtils2.dismissProgress and passes the message to k_2; only a user
 * cancellation while extraText is invalid also leaves the screen.
 */
package app.payment2

import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.api.k_2
import app.ui.util.AppUtils2
import app.ui.util.isInvalidText

class BraintreeErrorListener(private val fragment: OtherPaymentMethodDetailFragment) {

    fun onError(error: Exception) {
        fragment.apply {
            AppUtils2.dismissProgress()
            k_2.m("Braintree", "Fail: " + error.message)
            if (error is UserCanceledException && extraText.isInvalidText()) {
                goBack()
            }
        }
    }
}
