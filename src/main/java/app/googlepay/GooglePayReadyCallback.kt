package app.googlepay

import app.payment2.OtherPaymentMethodDetailFragment
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import com.braintreepayments.api.GooglePayRequest

/**
 * Told whether Google Pay can be used: if not, an error dialog; if so, the payment sheet is asked
 * for, with the payer's email. [kind] only tells the call sites apart.
 */
class GooglePayReadyCallback(private val fragment: OtherPaymentMethodDetailFragment, val kind: Int) :
    GooglePayIsReadyToPayCallback {

    override fun onResult(isReadyToPay: Boolean, error: Exception?) {
        if (!isReadyToPay) {
            AppUtils2.dismissProgress()
            AlertDialogViews.showAlertDialog("Google Pay Client not ready!", fragment.requireActivity(), "GooglePay Error")
            return
        }
        val request = GooglePayRequest()
        request.isEmailRequired = true
        fragment.googlePayClient.requestPayment(fragment.requireActivity(), request)
    }
}
