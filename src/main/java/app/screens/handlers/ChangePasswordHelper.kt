package app.screens.handlers

/**
 * Whoever opened ChangePasswordDialog. The dialog shows changePasswordSuccessMessage, when given,
 * as the password rules hint.
 */
interface ChangePasswordHelper {
    val changePasswordSuccessMessage: String?
        get() = null

    fun onCancel()

    /** Tells the opener that the dialog was closed without a change. */
    fun cancel() = onCancel()
}
