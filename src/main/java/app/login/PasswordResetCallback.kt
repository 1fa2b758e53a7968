/*
 * Handles the change password dialog for LoginActivity. A completed reset dismisses the dialog,
 * turns off touch login and returns to the login screen, while cancel does nothing.
 */
package app.login

import app.config3.PreferenceHelper
import app.screens.handlers.ChangePasswordDialog
import app.screens.handlers.PasswordResetListener
import app.ui.util.UiHelper
import com.pelnelio.scm.module.login.view.LoginActivity

class PasswordResetCallback(val activity: LoginActivity) : PasswordResetListener {

    override fun onCancel() {

    }

    override fun onPasswordReset(newPassword: String, dialog: ChangePasswordDialog) {
        dialog.dismiss()
        PreferenceHelper.setPreference("TOUCHENABBLED", false)
        UiHelper.navigateToLogin(activity, null)
    }
}
