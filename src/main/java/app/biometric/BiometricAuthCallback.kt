package app.biometric

import android.util.Log
import androidx.fragment.app.FragmentManager
import app.config3.PreferenceHelper
import app.login.LoginCallback
import app.registration5.AppUtils
import app.settings.AppSettingsFragment
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import biometric.AuthenticationResult
import biometric.BiometricFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import password.FormValidator

class BiometricAuthCallback(val manager: FingerprintAuthManager) : AppUtils() {
    var attemptCount = 0

    override fun onIndexedText(
        errorCode: Int,
        message: CharSequence
    ) {
        if (errorCode == 13) {
            when (manager.listener.kind) {
                0 -> PreferenceHelper.setPreference("TOUCHENABBLED", false)

                1 -> {}

                else -> {
                    PreferenceHelper.setPreference("TOUCHENABBLED", false)
                    val fragment = manager.listener.target as AppSettingsFragment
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

    override fun onReset() {
        attemptCount++
        val manager = manager
        when (manager.listener.kind) {
            0 -> PreferenceHelper.setPreference("TOUCHENABBLED", false)

            1 -> {}

            else -> {
                PreferenceHelper.setPreference("TOUCHENABBLED", false)
                val fragment = manager.listener.target as AppSettingsFragment
                fragment.let {
                    AppSettingsFragment.INITIAL_VALUE

                    fragment.syncTouchIdSwitch()
                }
            }
        }

        // Cancel the running prompt after the third failed attempt
        if (attemptCount == 3) {
            val cancelTag = "androidx.biometric.BiometricFragment"

            val pm =
                manager.mBiometricPrompt.target as FragmentManager?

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
                    fragment.N(3)
                }
            }
        }
    }

    override fun onStateChanged(result: AuthenticationResult) {
        val keyIv = manager.cryptoIVKey
        val authIv =
            result.a?.cipher?.iv
        if (keyIv.contentEquals(authIv)) {
            attemptCount = 0
            when (manager.listener.kind) {
                0 -> PreferenceHelper.setPreference("TOUCHENABBLED", true)

                1 -> {
                    val activity = manager.listener.target as LoginActivity
                    activity.initialized = true
                    var biometricUserId =
                        PreferenceHelper.getSecurePreference("loginid", "") as String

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
                                ) as String
                            }
                        activity.validateAndLogin(biometricUserId, password)
                    }
                }

                else -> {
                    PreferenceHelper.setPreference("TOUCHENABBLED", true)
                    val fragment = manager.listener.target as AppSettingsFragment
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
