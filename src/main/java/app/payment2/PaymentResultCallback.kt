/*
 * Result callback for the other-payment-method screen whose kind, fixed at construction, decides
 * how the result is read: kind 0 expects saved ContactInfo, and any other kind expects
 * ErrorDetails. Both paths dismiss the progress indicator.
 */
package app.payment2

import app.cache.sync.LabelHelper
import app.model.contact.ContactInfo
import api.base.ErrorDetails
import app.ui.listeners.ClickDispatcher
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R

class PaymentResultCallback(val host: OtherPaymentMethodDetailFragment, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val input = result as ContactInfo
                AppUtils2.dismissProgress()
                host.activity?.let {
                    // Confirming the dialog passes the contact info to ClickDispatcher with code
                    // 23; a detached host shows nothing.
                    AlertDialogViews.showAlertDialog(
                        LabelHelper.getResourceLabel(R.string.ML_PAYMENT_METHOD_SUCCESS), it,
                        onPositiveClick = ClickDispatcher(23, host, input)
                    )
                }
            }
            else -> {
                val input = result as ErrorDetails
                AppUtils2.dismissProgress()
                // A 401 shows the session-expired dialog only while the session is valid;
                // otherwise it, like every other code, shows the error message.
                if(input.statusCode == 401 && SessionManager.isSessionValid()) {
                    AlertDialogViews.showSessionExpiredDialog(host.requireActivity())

                } else {
                    host.activity?.let{
                        AlertDialogViews.showAlertDialog(input.message, it)
                    }
                }
            }
        }
    }

}
