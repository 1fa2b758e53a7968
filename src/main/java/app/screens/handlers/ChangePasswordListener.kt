package app.screens.handlers

/**
 * The profile screen's side of ChangePasswordDialog.
 */
interface ChangePasswordListener : ChangePasswordHelper {
    fun onPasswordSubmitted(newPassword: String, dialog: ChangePasswordDialog?)
}
