package app.mfa

/**
 * Choices of the verification-failed dialog.
 */
interface MfaFailedCallback {
    fun onForgetPasswordClick()

    fun onTryAgainClick()
}
