package app.screens.handlers

/**
 * The sign-in side of ChangePasswordDialog, when the server asks for a new password.
 */
interface PasswordChangeListener : ChangePasswordHelper {
    fun onPasswordEntered(newPassword: String, dialog: ChangePasswordDialog)
}
