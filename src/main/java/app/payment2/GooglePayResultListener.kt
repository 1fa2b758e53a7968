package app.payment2

import app.ui.util.AppUtils2
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PaymentMethodNonce

/**
 * The Google Pay client's results: the nonce is the wallet's token and reference, and the profile
 * is submitted at once; a failure goes the Venmo error path.
 */
class GooglePayResultListener(private val fragment: OtherPaymentMethodDetailFragment) : GooglePayListener {

    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        fragment.apply {
            AppUtils2.dismissProgress()
            val nonce = paymentMethodNonce.string
            walletData.googlePayToken = nonce
            if (paymentMethodNonce is GooglePayCardNonce) {
                walletData.walletEmail = paymentMethodNonce.email.orEmpty()
            }
            walletData.customerRefNum = nonce
            submitWalletProfile()
        }
    }

    override fun onGooglePayFailure(error: Exception) {
        VenmoCallback(fragment).onError(error)
    }
}
