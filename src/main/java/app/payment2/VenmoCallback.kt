/*
 * Takes the two outcomes of a Venmo authorization through Braintree and applies them to
 * `OtherPaymentMethodDetailFragment`. Each handler first dismisses the progress indicator and logs
 * the result. On success, the nonce becomes the fragment's `extraText` and `customerRefNum`, and
 * the Venmo username and names fill the email field and `walletData`. On error, an alert is shown,
 * and a user cancellation returns to the previous screen.
 */
package app.payment2

import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.k_2

class VenmoCallback (public val fragment: OtherPaymentMethodDetailFragment){
    fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) {
        fragment.apply {
            AppUtils2.dismissProgress()
            val nonce = venmoAccountNonce.string
            k_2.m("Braintree", "Success: Venmo| $nonce")
            k_2.m(
                "Braintree",
                "Success: Venmo External| " + venmoAccountNonce.externalId
            )
            extraText = nonce
            OtherPaymentMethodDetailFragment.hideWalletLayout(this)
            val email = venmoAccountNonce.username.toString()
            if (emailField != null) emailField!!.applyText(email)
            val pd = SessionManager.getLoginData()
            // `address` is used twice: first it holds the trimmed login address for
            // `walletData.email`, then it is overwritten with the joined name.
            var address: String? =
                AppUtils.trimOrEmpty(
                    if (pd != null) pd.address else null
                )
            walletData.apply {
                this.email = address.orEmpty()
                walletEmail = email
                firstName = venmoAccountNonce.firstName.toString()
                lastName = venmoAccountNonce.lastName.toString()
                // Inside `apply`, `firstName` and `lastName` are the `walletData` fields set just
                // above, so "Ann" and "Lee" become "Ann Lee".
                address = AppUtils.trimOrEmpty("${firstName} ${lastName}")
                customerName = address.orEmpty()
                customerRefNum = nonce
                displayNameCopy
            }

        }
    }

    fun onError(error: Exception) {
        fragment.apply {
            AppUtils2.dismissProgress()
            k_2.m("Braintree", "Fail: " + error.message)
            AlertDialogViews.showAlertDialog(error.message!!, requireActivity())
            // The screen closes only on a user cancellation with no nonce stored in `extraText`
            // yet, so cancelling after an earlier success keeps the user on the page.
            if (error is UserCanceledException)
                if (AppUtils.isInvalidText(extraText))
                    goBack()
        }
    }
}
