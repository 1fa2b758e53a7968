/*
 * Collects prompt settings in mutable fields and turns them into a BiometricPrompt.PromptInfo on
 * each build call, so fields set afterwards affect only later builds.
 */
package biometric

import androidx.biometric.BiometricPrompt

/**
 * The texts and options of the fingerprint prompt, turned into the prompt's info by [build].
 */
class EncryptionKeyBuilder {
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var description: CharSequence? = null
    var negativeButtonText: CharSequence? = null
    var confirmationRequired: Boolean = true
    var deviceCredentialAllowed: Boolean = false
    var authenticatorType: Int = 0

    fun build(): BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title ?: "")
            .setSubtitle(subtitle)
            .setDescription(description)
            .setConfirmationRequired(confirmationRequired)
        // A nonzero authenticatorType takes precedence; at 0, the deprecated device-credential
        // flag decides instead.
        if (authenticatorType != 0) {
            builder.setAllowedAuthenticators(authenticatorType)
        } else {
            @Suppress("DEPRECATION")
            builder.setDeviceCredentialAllowed(deviceCredentialAllowed)
        }
        // The negative button is set only when device credentials are not allowed, and a null text
        // becomes empty.
        if (!deviceCredentialAllowed) {
            builder.setNegativeButtonText(negativeButtonText ?: "")
        }
        return builder.build()
    }
}
