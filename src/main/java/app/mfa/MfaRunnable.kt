/*
 * Runnable posted for MfaAuthFragment. Type 0 reports invalid user information in an alert, and
 * any other type handles a successful code resend. Both dismiss the progress indicator first.
 */
package app.mfa

import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class MfaRunnable(
    private val owner: MfaAuthFragment,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> handleRunnableResult(owner)
            else -> onResendSuccess(owner)
        }
    }

    private fun handleRunnableResult(owner: MfaAuthFragment) {
        AppUtils2.dismissProgress()
        // The indicator is dismissed even when the fragment is detached. In that case no alert is
        // shown.
        val activity = owner.activity ?: return
        // A count of exactly 1 picks the generic invalid-information text. A null authCodeData, or
        // any other count such as 0 or 2, picks the email variant.
        if (owner.authCodeData != null && owner.authCodeData!!.count == 1) {
            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                owner.getLocalizedString(R.string.ML_Invalid_UserInformation),
                activity
            )
        } else {
            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                owner.getLocalizedString(R.string.ML_Invalid_UserInformation_Email),
                activity
            )
        }
    }

    private fun onResendSuccess(owner: MfaAuthFragment) {
        AppUtils2.dismissProgress()
        // The resend timer restarts before the confirmation alert appears.
        owner.startResendTimer()
        owner.activity?.let { it1 ->
            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                owner.getLocalizedString(R.string.ML_Authentication_Sent),
                it1
            )
        }
    }
}
