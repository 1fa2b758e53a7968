/*
 * Handles the outcomes of a biometric prompt started by FingerprintAuthManager, branching each
 * outcome on the kind of the manager's listener. Kind 0 only writes the TOUCHENABBLED preference,
 * kind 1 drives a login on a LoginActivity owner, and any other kind writes the preference and
 * resyncs the switch on an AppSettingsFragment owner. A success counts only when the cipher IV in
 * the result matches the IV that the manager stored in cryptoIVKey when it started the prompt.
 * Failed attempts are counted, and the third one cancels the running prompt through the manager's
 * mBiometricPrompt.
 */
package app.biometric

import android.util.Log
import app.config3.PreferenceHelper
import app.login.LoginCallback
import androidx.biometric.BiometricPrompt
import app.settings.AppSettingsFragment
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import password.FormValidator

/**
 * Keeps the manager so that every callback can reach its listener, its stored IV and its prompt;
 * the manager creates one instance in its init block and keeps it in authCallback.
 */
class BiometricAuthCallback(val manager: FingerprintAuthManager) : BiometricPrompt.AuthenticationCallback() {
    /**
     * Counts failed attempts since the last reset. A matching success or any error other than 13
     * sets it back to 0. It is compared with exactly 3, so the fourth and later failures cancel
     * nothing more.
     */
    var attemptCount = 0

    override fun onAuthenticationError(
        errorCode: Int,
        message: CharSequence
    ) {
        // 13 is BiometricPrompt.ERROR_NEGATIVE_BUTTON, which the prompt reports when the user
        // presses its Cancel button; only this error switches fingerprint use off, and it leaves
        // attemptCount unchanged.
        if (errorCode == 13) {
            when (manager.listener.kind) {
                0 -> PreferenceHelper.setPreference("TOUCHENABBLED", false)

                1 -> {}

                else -> {
                    PreferenceHelper.setPreference("TOUCHENABBLED", false)
                    // This cast throws ClassCastException unless a listener of this kind is owned
                    // by an AppSettingsFragment.
                    val fragment = manager.listener.owner as AppSettingsFragment
                    fragment.let {
                        it.let { _ ->
                            AppSettingsFragment.INITIAL_VALUE
                            fragment.syncTouchIdSwitch()
                        }
                    }
                }
            }
        } else {
            attemptCount = 0
        }
    }

    override fun onAuthenticationFailed() {
        // The count goes up before the branch, so the check below sees this failure: failures one
        // and two only write the preference, and the third also tries to cancel.
        attemptCount++
        val manager = manager
        when (manager.listener.kind) {
            // A single rejected finger switches the preference off for kind 0 and for kinds other
            // than 1; kind 1, the login owner, is left alone.
            0 -> PreferenceHelper.setPreference("TOUCHENABBLED", false)

            1 -> {}

            else -> {
                PreferenceHelper.setPreference("TOUCHENABBLED", false)
                val fragment = manager.listener.owner as AppSettingsFragment
                fragment.let {
                    AppSettingsFragment.INITIAL_VALUE

                    fragment.syncTouchIdSwitch()
                }
            }
        }

        // Cancel the running prompt after the third failed attempt
        if (attemptCount == 3) {
            val cancelTag = "androidx.biometric.BiometricFragment"

            // target is searched for the prompt's fragment by tag, so cancelAuthentication is
            // called only when both target and that fragment exist; in every other case the
            // failure is only logged.
            val pm =
                manager.mBiometricPrompt.target

            if (pm == null) {
                Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. Client fragment manager was null."
                )
            } else {
                val fragment =
                    pm.findFragmentByTag(cancelTag) as BiometricFragment?

                if (fragment == null) {
                    Log.e(
                        "BiometricPromptCompat",
                        "Unable to cancel authentication. BiometricFragment not found."
                    )
                } else {
                    manager.mBiometricPrompt.cancelAuthentication()
                }
            }
        }
    }

    override fun onAuthenticationSucceeded(result: AuthenticationResult) {
        // This IV is stored by FingerprintAuthManager.authenticate from the cipher that it handed
        // to the prompt.
        val keyIv = manager.cryptoIVKey
        val authIv =
            result.cryptoObject?.cipher?.iv
        // contentEquals is false when the result has no crypto object (authIv is null) or carries
        // another cipher, so such a success changes nothing, not even attemptCount.
        if (keyIv.contentEquals(authIv)) {
            attemptCount = 0
            when (manager.listener.kind) {
                0 -> PreferenceHelper.setPreference("TOUCHENABBLED", true)

                1 -> {
                    val activity = manager.listener.owner as LoginActivity
                    activity.initialized = true
                    var biometricUserId =
                        PreferenceHelper.getSecurePreference("loginid", "")

                    // When isInvalidText rejects the stored login id, the login goes to a
                    // FormValidator that runs LoginCallback against the username field's
                    // validation manager; usernameValidator must be non-null here or the !!
                    // throws.
                    if (isInvalidText(biometricUserId)) {
                        val validator =
                            FormValidator(activity.applicationContext)
                        validator.listener = LoginCallback(
                            activity,
                            biometricUserId,
                            0
                        )
                        validator.setFields(activity.usernameValidator!!.validationManager)
                    } else {
                        // Otherwise credentials typed on screen win over stored ones: for example,
                        // a typed username with an empty password field logs in as the typed user
                        // with the stored secure password.
                        if (activity.usernameValidator?.editText?.text.toString().isValidText()) {
                            biometricUserId =
                                activity.usernameValidator?.editText?.text.toString()
                        }
                        val password =
                            if (activity.passwordValidator?.editText?.text.toString().isValidText()) {
                                activity.passwordValidator?.editText?.text.toString()
                            } else {
                                PreferenceHelper.getSecurePreference(
                                    "password",
                                    ""
                                )
                            }
                        activity.validateAndLogin(biometricUserId, password)
                    }
                }

                else -> {
                    // Success switches fingerprint use on for settings owners and resyncs their
                    // switch, the reverse of the error and failure branches, which switch it off.
                    PreferenceHelper.setPreference("TOUCHENABBLED", true)
                    val fragment = manager.listener.owner as AppSettingsFragment
                    fragment.let {
                        it.let { _ ->
                            AppSettingsFragment.INITIAL_VALUE
                            fragment.syncTouchIdSwitch()
                        }
                    }
                }
            }
        }
    }
}
