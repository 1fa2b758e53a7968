/*
 * Listener for the change-password dialog opened from MfaAuthFragment. Cancelling does nothing,
 * while entering a password closes the dialog, turns off the touch preference and returns to
 * login.
 */
package app.mfa

import app.config3.PreferenceHelper
import app.screens.handlers.ChangePasswordDialog
import app.screens.handlers.PasswordChangeListener
import app.ui.util.UiHelper

class PasswordChangeCallback(
    private val owner: MfaAuthFragment
) : PasswordChangeListener {

    override fun onCancel() {

    }

    override fun onPasswordEntered(newPassword: String, dialog: ChangePasswordDialog) {
        dialog.dismiss()
        // TOUCHENABBLED is set to false before navigation, so the login screen opens with it
        // already off.
        PreferenceHelper.setPreference("TOUCHENABBLED", false)
        UiHelper.navigateToLogin(owner.requireContext(), null)
    }
}
