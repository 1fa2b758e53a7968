package app.screens.handlers

/**
 * The login screen's side of ChangePasswordDialog after a password reset.
 */
interface PasswordResetListener : ChangePasswordHelper {
    fun onPasswordReset(newPassword: String, dialog: ChangePasswordDialog)
}
