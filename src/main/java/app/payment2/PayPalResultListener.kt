package app.payment2

import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalListener

/**
 * The PayPal client's results: the vaulted account fills the wallet form, which the user then
 * submits; a failure goes the Venmo error path.
 */
class PayPalResultListener(private val fragment: OtherPaymentMethodDetailFragment) : PayPalListener {

    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        fragment.apply {
            AppUtils2.dismissProgress()
            val nonce = payPalAccountNonce.string
            extraText = nonce
            OtherPaymentMethodDetailFragment.hideWalletLayout(this)
            val email = payPalAccountNonce.email.orEmpty()
            emailField?.applyText(email)
            walletData.apply {
                walletEmail = email
                firstName = payPalAccountNonce.firstName.orEmpty()
                lastName = payPalAccountNonce.lastName.orEmpty()
                customerName = AppUtils.trimOrEmpty("$firstName $lastName")
                customerRefNum = nonce
            }
        }
    }

    override fun onPayPalFailure(error: Exception) {
        VenmoCallback(fragment).onError(error)
    }
}
