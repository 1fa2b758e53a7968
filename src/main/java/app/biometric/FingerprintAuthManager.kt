/*
 * Sets up and starts a crypto-backed biometric prompt for an activity and reports start-up
 * failures through an ActionHandler. The constructor builds and validates the prompt texts into
 * promptInfo and creates the BiometricAuthCallback; the screen must then assign biometricPrompt
 * before authenticate runs. checkAvailability records in authState whether the device can
 * authenticate and hides the optional view when it cannot. authenticate then either asks the user
 * to enroll, or gets a cipher, stores its IV in cryptoIVKey and starts the prompt with it. The
 * callback later reads cryptoIVKey, listener and mBiometricPrompt back from this object, and
 * executor posts its tasks through mainHandler.
 */
package app.biometric

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.billing2.ActionHandler
import app.ui.util.AppUtils
import app.billing5.CryptoJsonHelper
import app.payment.BillingApiClient
import app.ui.util.AlertDialogViews
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import biometric.EncryptionKeyBuilder
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.SecureConstant
import prompt.AuthPrompt
import app.util.DbUtil

/**
 * listener supplies the kind and owner that BiometricAuthCallback branches on; it receives
 * onAuthResult with code 1 or 2 when starting the prompt fails.
 */
class FingerprintAuthManager constructor(
    context: FragmentActivity,
    view: LinearLayout?,
    val listener: ActionHandler
) {

    val context: Context = context
    val view: View? = view
    val promptInfo: EncryptionKeyBuilder
    lateinit var cryptographyManager: CryptoJsonHelper
    /**
     * Receives this so that execute can reach mainHandler, which is declared later; this works
     * because mainHandler is read only when a task runs, after construction.
     */
    val executor = MainThreadExecutor(this)
    lateinit var mBiometricPrompt: AuthPrompt
    /**
     * 0 means unavailable, 1 ready, and 2 hardware present but nothing enrolled; checkAvailability
     * sets it and authenticate reads it. The starting value 0 does not block authenticate, which
     * checks the device again itself.
     */
    var authState = 0
    val authCallback: BiometricAuthCallback
    /**
     * Set in authenticate just before the prompt starts; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cryptoIVKey: ByteArray
    val mainHandler = Handler(Looper.getMainLooper())
    val fragmentActivity: FragmentActivity = context

    init {
        // Builder starts from defaults, then gets the prompt texts
        var promptBuilder = EncryptionKeyBuilder()
        promptBuilder.title = null
        promptBuilder.subtitle = null
        promptBuilder.description = null
        promptBuilder.negativeButtonText = null
        promptBuilder.confirmationRequired = true
        promptBuilder.deviceCredentialAllowed = false
        promptBuilder.authenticatorType = 0
        promptBuilder.title = context.resources.getString(R.string.app_name)
        promptBuilder.subtitle = "Unlock "
        promptBuilder.description = "Touch the FingerPrint Sensor"
        promptBuilder.negativeButtonText = "Cancel"
        
        // The title comes from the app_name string, so this check throws only if that resource is
        // empty; the three checks make construction fail with IllegalArgumentException rather than
        // go on with a prompt that lacks these values.
        if (TextUtils.isEmpty(promptBuilder.title)) throw IllegalArgumentException("Title must be set and non-empty.")
        if (!DbUtil.isAuthenticatorSupported(promptBuilder.authenticatorType)) throw IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + promptBuilder.authenticatorType)
        if (TextUtils.isEmpty(promptBuilder.negativeButtonText)) throw IllegalArgumentException("Negative text must be set and non-empty.")
        TextUtils.isEmpty(promptBuilder.negativeButtonText)

        val t = promptBuilder.title
        val s = promptBuilder.subtitle
        val d = promptBuilder.description
        val negBtn = promptBuilder.negativeButtonText
        val confReq = promptBuilder.confirmationRequired
        val devCred = promptBuilder.deviceCredentialAllowed
        val authType = promptBuilder.authenticatorType

        // A second builder receives the checked values, so promptInfo holds exactly what passed
        // the checks above.
        val internalBuilder = EncryptionKeyBuilder()
        internalBuilder.title = t
        internalBuilder.subtitle = s
        internalBuilder.description = d
        internalBuilder.negativeButtonText = negBtn
        internalBuilder.confirmationRequired = confReq
        internalBuilder.deviceCredentialAllowed = devCred
        internalBuilder.authenticatorType = authType
        var currentPromptInfo: EncryptionKeyBuilder = internalBuilder

        promptInfo = currentPromptInfo

        // Created last, after promptInfo, and given this before the constructor returns; the
        // callback reads the manager only when the prompt reports back.
        authCallback = BiometricAuthCallback(this)
    }

    fun checkAvailability() {
        // 15 is BiometricManager.Authenticators.BIOMETRIC_STRONG. Result 0 is BIOMETRIC_SUCCESS, 1
        // is BIOMETRIC_ERROR_HW_UNAVAILABLE and 11 is BIOMETRIC_ERROR_NONE_ENROLLED.
        var canAuth: Int = BiometricManager.from(context).canAuthenticate(15)
        if (canAuth == 0) {
            val packageManager = GlobalAccess.instance
            // Passing the strong-biometric check is not enough: a device that passes it but lacks
            // the fingerprint system feature still gets authState 0 and a hidden view.
            if (BillingApiClient.APP_CONTEXT.packageManager.hasSystemFeature("android.hardware.fingerprint")) {
                authState = 1
            } else {
                authState = 0
                view?.visibility = View.GONE
            }
            return
        }
        if (canAuth == 1) {
            authState = 0
            view?.visibility = View.GONE
            return
        }
        if (canAuth == 11) {
            // With nothing enrolled the view stays visible, so a tap can still reach authenticate
            // and show the enrollment dialog.
            authState = 2
        } else {
            view?.visibility = View.GONE
            authState = 0
        }
    }

    fun authenticate() {
        // State 2 shows the dialog without checking the device again, so a finger enrolled after
        // checkAvailability still gets the dialog until checkAvailability runs again.
        if (authState == 2) {
            val activity = context as Activity
            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                "Please Enroll a Fingerprint",
                activity,
            )
        } else {
            val ctx = context
            val statusChecker = BiometricManager.from(ctx)
            // The device is checked again here, so with authState 0 or 1 the prompt starts only if
            // the device can authenticate now; any other result does nothing and calls no
            // listener.
            val canAuth = statusChecker.canAuthenticate(15)

            if (canAuth == 0) {
                // Assigned before the try, so both catch blocks can use it to recreate the key.
                cryptographyManager = CryptoJsonHelper()
                try {
                    val secureConstant = SecureConstant.instance
                    val kal = secureConstant.kal
                    val constants = SecureConstant.instance
                    val kpa = constants.kpa
                    val cipher = cryptographyManager.getCipher(kal, kpa)
                    val animationHolder = BiometricPrompt.CryptoObject(cipher)
                    val iv = cipher.iv
                    // Stored before the prompt starts so that onAuthenticationSucceeded can check
                    // that the result carries this same cipher.
                    cryptoIVKey = iv
                    
                    // mBiometricPrompt must already be set through biometricPrompt; if it is not,
                    // the resulting exception is handled by the generic catch below.
                    mBiometricPrompt.authenticate(promptInfo, animationHolder)
                } catch (e: KeyPermanentlyInvalidatedException) {
                    // Thrown when the key can no longer be used, for example after a new biometric
                    // is enrolled. The key under kal is recreated so that the next authenticate
                    // can build a cipher, and the listener gets code 1.
                    k_2.i(
                        "BiometricManager",
                        "New finger added, " + e.message
                    )
                    
                    val secureConstant = SecureConstant.instance
                    val kal = secureConstant.kal
                    cryptographyManager.createKey(kal)
                    listener.onAuthResult(
                        1,
                        "New fingerprint added."
                    )
                } catch (e: Exception) {
                    // Any other failure, including one from the prompt call itself, also recreates
                    // the key and reports code 2. This catch must stay after the more specific
                    // one, because KeyPermanentlyInvalidatedException is also an Exception.
                    val message = e.message
                    k_2.i(
                        "BiometricManager", 
                        "Unknown error occurred, " + message
                    )

                    val secureConstant = SecureConstant.instance
                    val kal = secureConstant.kal
                    cryptographyManager.createKey(kal)
                    listener.onAuthResult(
                        2,
                        "Some error occurred."
                    )
                }
            }
        }
    }

    /** The prompt that authenticate shows, built by the screen once this manager exists. */
    var biometricPrompt: AuthPrompt
        get() = mBiometricPrompt
        set(value) {
            mBiometricPrompt = value
        }

    val activity: FragmentActivity
        get() = fragmentActivity

    val authenticationCallback: BiometricAuthCallback
        get() = authCallback
}
