/*
 * Acts as a callback that casts whatever result arrives according to its fixed type and sends it
 * down one of three paths: OTP-style results go to onMfaResult, string lists go to onListResult,
 * and the login response is handled inline in invoke. Every path dismisses the progress indicator
 * first. It then finishes the host activity with RESULT_OK and extras, shows the server message,
 * navigates on, or stores the login session. It reads and writes state on the fragment: its
 * binding's pass code view, its resendInProgress flag, its multiFactorAuthType and its view model.
 * When the fragment has no activity, dialogs, activity results and session storage are skipped.
 */
package app.mfa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.config3.PreferenceHelper
import app.maintenance.AuthConfig
import app.parcel2.MaskedContactInfo
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.util.StringUtils2
import app.ui.util.hideKeyboardFromActivity
import app.ui.util.isInvalidText

/**
 * Handles the results delivered to [MfaAuthFragment]. [type] selects the result:
 * 0 = OTP submit, 1 = usernames list, 2 = OTP resend, 3 = other MFA result,
 * 4 = login response, anything else = list result that moves the flow on.
 */
public class MfaResultHandler2(private val fragment: MfaAuthFragment, private val type: Int) : (Any?) -> Unit {

    /**
     * Reached from invoke for type 1 and for every type not matched there. Type 1 returns the
     * usernames to the caller, and any other type moves on through navigateAfterLogin.
     */
    private fun onListResult(list: ArrayList<String>) {
        when (type) {
            1 -> {
                AppUtils2.dismissProgress()
                val builder = StringBuilder()
                val size = list.size
                // Joins the list with newline separators, so ["a","b","c"] becomes "a\nb\nc" and
                // an empty list gives an empty string.
                for (i in 0 until size) {
                    if (i == 0) {
                        builder.append(list[i])
                    } else {
                        builder.append("\n")
                        builder.append(list[i])
                    }
                }
                val intent = Intent()
                intent.putExtra("EXTRA_USERNAME", builder.toString())
                // Both calls use safe calls, so a detached fragment sets no result and finishes
                // nothing.
                fragment.activity?.setResult(Activity.RESULT_OK, intent)
                fragment.activity?.finish()
            }
            else -> {
                AppUtils2.dismissProgress()
                fragment.navigateAfterLogin()
            }
        }
    }

    /**
     * Reached for types 0, 2 and 3; type 3 falls into the else branch.
     */
    private fun onMfaResult(data: MaskedContactInfo) {
        when (type) {
            0 -> {
                AppUtils2.dismissProgress()
                // Analytics run only for multiFactorAuthType 2. trackRequestSource 2 logs under
                // Contact_Us, 1 logs under Services, and any other value logs nothing.
                if (fragment.multiFactorAuthType == 2) {
                    val moduleType = fragment.trackRequestSource
                    if (moduleType == 2) {
                        fragment.trackUserBehaviour(
                            "Contact_Us", "Track Request", "Click_SubmitOTP_OpenSlider_CM_Pre", "CON_00_01_04"
                        )
                    } else if (moduleType == 1) {
                        fragment.trackUserBehaviour(
                            "Services", "Track Request", "Click_SubmitOTP_OpenSlider_SR_Pre", "SER_00_01_03"
                        )
                    }
                }
                // A true status hands the masked contact data and the typed OTP back to the caller
                // and closes the screen. A false status keeps the screen open and shows the server
                // message.
                if (data.status) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putParcelable("MFA_DATA", data)
                    // The OTP is read from the pass code view before finish, while the binding is
                    // still in use.
                    bundle.putString("OTP", fragment.binding.passCodeView.getText().toString())
                    intent.putExtras(bundle)
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        AppUtils.showAlertDialog(data.message, activity)
                    }
                }
            }
            2 -> {
                AppUtils2.dismissProgress()
                // The resend click is tracked only once
                if (fragment.resendInProgress) {
                    val moduleType = fragment.trackRequestSource
                    if (moduleType == 2) {
                        fragment.trackUserBehaviour(
                            "Contact_Us", "Track Request", "Click_ResendOTPHyperlink_SendNewOTP_CM_Pre", "CON_00_03_06"
                        )
                    } else if (moduleType == 1) {
                        fragment.trackUserBehaviour(
                            "Services", "Track Request", "Click_ResendOTPHyperlink_SendNewOTP_SR_Pre", "SER_00_03_05"
                        )
                    }
                    // Clearing the flag means a further type-2 result is not tracked until the
                    // flag is set true again.
                    fragment.resendInProgress = false
                }
                // Both the resend branch and the fallback branch clear the entered code before
                // showing the server message.
                fragment.binding.passCodeView.clearText()
                val activity = fragment.activity
                if (activity != null) {
                    AppUtils.showAlertDialog(data.message, activity)
                }
            }
            else -> {
                AppUtils2.dismissProgress()
                fragment.binding.passCodeView.clearText()
                val activity = fragment.activity
                if (activity != null) {
                    AppUtils.showAlertDialog(data.message, activity)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        // Each cast assumes the caller matched the result to the type; a mismatched result throws
        // ClassCastException.
        when (type) {
            0 -> onMfaResult(result as MaskedContactInfo)
            1 -> onListResult(result as ArrayList<String>)
            2 -> onMfaResult(result as MaskedContactInfo)
            3 -> onMfaResult(result as MaskedContactInfo)
            // Login response: the session is stored, and for multiFactorAuthType 1 the flow
            // continues with a user setting fetch.
            4 -> {
                val response = result as AuthConfig
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                // Without an activity nothing is stored, so the previous session preferences and
                // cache stay as they were.
                if (activity != null) {
                    hideKeyboardFromActivity(activity)
                    // The username is trimmed before it is saved as the login id.
                    PreferenceHelper.setPreference("loginid", fragment.userName.trim())
                    PreferenceHelper.setPreference("com.pelnelio.scm.login_token", response.loginToken)
                    PreferenceHelper.setPreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", response.jsonObject.toString())
                    PreferenceHelper.setPreference("com.pelnelio.scm.SESSION_TOKEN", response.sessionToken)
                    // A key is generated only when the stored ENC_KEY, defaulting to "" if absent,
                    // counts as invalid, so an existing key survives repeated logins.
                    if (isInvalidText(PreferenceHelper.getPreference("ENC_KEY", ""))) {
                        PreferenceHelper.setPreference("ENC_KEY", StringUtils2.generateEncryptionKey())
                    }
                    // Reload the cached login data from the values just stored
                    SessionManager.cachedLoginData = null
                    SessionManager.cachedLoginData = SessionManager.loadLoginData()
                    if (fragment.multiFactorAuthType == 1) {
                        // Progress is shown again here and nothing in this class dismisses it; the
                        // fetch is started right after.
                        AppUtils2.showProgress(activity)
                        val userId = SessionManager.getUserId()
                        fragment.viewModel.userSettingsApiClient.fetchUserSetting(userId)
                    }
                }
            }
            else -> onListResult(result as ArrayList<String>)
        }
    }
}
