package app.util

import android.os.Build
import androidx.biometric.BiometricManager
import app.network.ApiRequester

/**
 * The requester that PinnedProviderBuilder built last.
 */
object DbUtil {
    @JvmField
    var apiRequester: ApiRequester? = null

    /**
     * Whether the biometric prompt accepts this combination of authenticator flags on the running
     * API level (0 lets the prompt choose).
     */
    @JvmStatic
    fun isAuthenticatorSupported(authenticators: Int): Boolean = when (authenticators) {
        BiometricManager.Authenticators.BIOMETRIC_STRONG,
        BiometricManager.Authenticators.BIOMETRIC_WEAK,
        BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL -> true
        BiometricManager.Authenticators.DEVICE_CREDENTIAL -> Build.VERSION.SDK_INT >= 30
        BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL ->
            Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29
        else -> authenticators == 0
    }
}
