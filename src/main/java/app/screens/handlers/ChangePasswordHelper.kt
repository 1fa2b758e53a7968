package app.screens.handlers

/**
 * Whoever opened ChangePasswordDialog. The dialog shows changePasswordSuccessMessage, when given,
 * as the password rules hint.
 */
interface ChangePasswordHelper {
    val changePasswordSuccessMessage: String?
        get() = null

    fun onCancel()
}
