package app.registration3

import app.mfa.MfaFailedCallback

/**
 * Answers the MFA-failed dialog of the registration form; [kind] 1 is the verification-attempts
 * limit, whose button starts the registration again.
 */
class RegistrationDialogListener(private val fragment: RegistrationFragment, private val kind: Int) :
    MfaFailedCallback {

    /**
     * The attempts-limit dialog offers no password recovery, so this does nothing.
     */
    override fun onForgetPasswordClick() {
    }

    /**
     * Goes back to the first step with the channel choice cleared.
     */
    override fun onTryAgainClick() {
        fragment.goToPreviousStep()
    }
}
