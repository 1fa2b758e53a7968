/*
 * Handles button clicks on MfaAuthFragment. Type 0 asks the fragment to resend its one-time code.
 * Any other type leaves the two-factor step, in a way that depends on the fragment's
 * multiFactorAuthType.
 */
package app.mfa

import android.view.View
import app.config3.PreferenceHelper
import app.ui.util.UiHelper

class MfaButtonListener(
    private val owner: MfaAuthFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> daoResendOPT(owner)
            else -> dao2factorState(owner)
        }
    }

    private fun daoResendOPT(owner: MfaAuthFragment) {
        owner.resendOtp()
    }

    private fun dao2factorState(owner: MfaAuthFragment) {
        // Closes the screen, or clears the stored password and returns to login
        if (owner.multiFactorAuthType == 6) {
            owner.requireActivity().finish()
        } else {
            // The password is cleared before navigateToLogin runs, so the stored value is already
            // null when the login screen opens.
            PreferenceHelper.setSecurePreference("password", null)
            UiHelper.navigateToLogin(owner.requireActivity(), null)
        }
    }
}
