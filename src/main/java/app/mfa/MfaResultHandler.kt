/*
 * Callback that receives a MaskedContactInfo result for MfaStep1Fragment. Type 0 handles the
 * result after an update, type 1 a successful user fetch, and any other type a failed fetch. Every
 * path first dismisses the progress indicator started for the request.
 */
package app.mfa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.parcel2.MaskedContactInfo
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.isValidText

class MfaResultHandler(
    private val owner: MfaStep1Fragment,
    private val type: Int
) : (MaskedContactInfo) -> Unit {

    override fun invoke(result: MaskedContactInfo) {
        when (type) {
            0 -> handleMfaAfterUpdate(owner, result)
            1 -> handleMfaGetUserSuccess(owner, result)
            else -> handleMfaGetFailure(owner, result)
        }
    }

    private fun handleMfaAfterUpdate(owner: MfaStep1Fragment, result: MaskedContactInfo) {
        AppUtils2.dismissProgress()
        // If the fragment already holds a valid email or phone, the flow moves to OTP entry.
        // Otherwise step 1 is hidden and the result is returned to the caller.
        if (isValidText(owner.mfaData?.email) || isValidText(owner.mfaData?.phone)) {
            MfaStep1Fragment.navigateToOtp(owner)
        } else {
            owner.binding.llStep1.hide()
            val intent = Intent()
            val extras = Bundle()
            // The result is returned under the key MFA_DATA with RESULT_OK, then the activity
            // finishes.
            extras.putParcelable("MFA_DATA", result)
            intent.putExtras(extras)
            owner.activity?.setResult(Activity.RESULT_OK, intent)
            owner.activity?.finish()
        }
    }

    private fun handleMfaGetUserSuccess(owner: MfaStep1Fragment, result: MaskedContactInfo) {
        AppUtils2.dismissProgress()
        // The fetched data is handed to the fragment to bind into its UI.
        owner.bindMfaData(result)
    }

    private fun handleMfaGetFailure(owner: MfaStep1Fragment, result: MaskedContactInfo) {
        AppUtils2.dismissProgress()
        // A failed fetch still goes on to OTP entry, and the result is not used.
        MfaStep1Fragment.navigateToOtp(owner)
    }
}
