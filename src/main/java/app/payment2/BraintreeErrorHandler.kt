/*
 * Handles Braintree failures for the host: dismisses progress, hands the message to k_2.m, and
 * goes back only when the user canceled and isInvalidText(host.extraText) holds.
 */
package app.payment2

import app.ui.util.AppUtils2
import app.ui.util.isInvalidText
import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.api.k_2

class BraintreeErrorHandler(val host: OtherPaymentMethodDetailFragment) {

    fun onError(error: Exception) {
        AppUtils2.dismissProgress()
        k_2.m(
            "Braintree",
            "Fail: ${error.message}"
        )
        if (error is UserCanceledException && isInvalidText(host.extraText)) {
            host.goBack()
        }
    }

}
