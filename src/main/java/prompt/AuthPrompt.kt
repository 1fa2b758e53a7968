package prompt

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import biometric.EncryptionKeyBuilder
import java.util.concurrent.Executor

/**
 * The fingerprint prompt of a screen: shows it with the given texts and crypto object, reports to
 * [callback] on [executor].
 */
class AuthPrompt(
    activity: FragmentActivity,
    executor: Executor,
    callback: BiometricPrompt.AuthenticationCallback
) {
    /**
     * The fragment manager the prompt's fragment is added to.
     */
    val target: FragmentManager? = activity.supportFragmentManager

    private val prompt = BiometricPrompt(activity, executor, callback)

    fun authenticate(info: EncryptionKeyBuilder, cryptoObject: BiometricPrompt.CryptoObject) {
        prompt.authenticate(info.build(), cryptoObject)
    }

    fun cancelAuthentication() {
        prompt.cancelAuthentication()
    }
}
