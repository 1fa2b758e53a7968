/*
 * Handles results delivered back to LoginActivity, picking the branch from the caseId fixed at
 * construction. Case 0 handles a login AuthConfig, case 2 a MaintenanceInfo check, case 3 finishes
 * navigation after login, and case 1 and every other value refresh the shown language name. Each
 * branch casts the untyped argument to what it expects, so a caseId paired with the wrong payload
 * throws ClassCastException. Every branch except case 1 first dismisses the progress indicator.
 * State passes through PreferenceHelper, SessionManager and fields read from the activity.
 */
package app.login

import android.os.Bundle
import app.config3.PreferenceHelper
import app.dialog.MaintenanceDialog
import app.maintenance.AuthConfig
import app.maintenance.MaintenanceInfo
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.util.StringUtils
import app.util.StringUtils2
import com.pelnelio.scm.module.login.view.LoginActivity

class LoginEventHandler2(private val activity: LoginActivity, private val caseId: Int) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (caseId) {
            0 -> {
                val customer = o as AuthConfig
                // The flag starts as skipMultiFactorAuth but is forced to false when the activity
                // uses the services endpoint. Example: skipMultiFactorAuth true with
                // useServicesEndpoint true still takes the multi-factor branch below.
                var isMFAMap = customer.skipMultiFactorAuth
                if (activity.useServicesEndpoint) isMFAMap = false
                AppUtils2.dismissProgress()
                // The remember-me choice is saved from the checkbox on every login result, before
                // either branch runs.
                val isChecked = activity.binding.content.login.cbRememberMe
                if (isChecked.isChecked) {
                    PreferenceHelper.setPreference("isrememberme", true)
                } else {
                    PreferenceHelper.setPreference("isrememberme", false)
                }
                // This only ever sets the preference to true; nothing here turns it off.
                if (activity.initialized) PreferenceHelper.setPreference("TOUCHENABBLED", true)
                // A false flag stores only the password and hands control to the MULTI_FACTOR_AUTH
                // module with the user name and push token. The full session save happens in the
                // else branch instead.
                if (!isMFAMap) {
                    val loginData: AuthConfig? = SessionManager.cachedLoginData
                    PreferenceHelper.setSecurePreference("password", activity.password)
                    val bundle = Bundle()
                    bundle.putInt("MULTI_FACT_AUTH", 1)
                    bundle.putString("USER_NAME", activity.userName)
                    bundle.putString("PUSH_TOKEN", activity.pushToken)
                    // The push-notification extra is copied only when the launching intent carries
                    // one.
                    activity.intent?.getStringExtra("PUSH_NOTIFICATION")?.let { bundle.putString("PUSH_NOTIFICATION", it) }
                    UiHelper.openModule(activity, "MULTI_FACTOR_AUTH", bundle)
                } else {
                    // Full login path: reset the session-checked flag, clear the stored login
                    // data, then save trimmed credentials, both tokens and the login JSON before
                    // rebuilding the cached login data.
                    SessionManager.sessionChecked = false
                    val loginID: String = customer.loginId
                    val password: String = activity.password
                    PreferenceHelper.setSecurePreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", null)
                    val loginId: String = StringUtils2.trim(loginID).toString()
                    PreferenceHelper.setSecurePreference("loginid", loginId)
                    val password1: String = StringUtils2.trim(password).toString()
                    PreferenceHelper.setSecurePreference("password", password1)
                    val loginToken = customer.loginToken
                    PreferenceHelper.setSecurePreference("com.pelnelio.scm.login_token", loginToken)
                    val jsonObject = customer.jsonObject
                    PreferenceHelper.setPreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", jsonObject.toString())
                    val sessionToken = customer.sessionToken
                    PreferenceHelper.setPreference("com.pelnelio.scm.SESSION_TOKEN", sessionToken)
                    // A new random key is stored only when the current one fails isInvalidText, so
                    // an existing key survives later logins.
                    val encKey = PreferenceHelper.getSecurePreference("ENC_KEY", "")
                    if (isInvalidText(encKey)) {
                        PreferenceHelper.setSecurePreference("ENC_KEY", AppUtils.generateRandomId())
                    }
                    // The cache is cleared and reloaded only after all the writes above.
                    SessionManager.cachedLoginData = null
                    SessionManager.cachedLoginData = SessionManager.loadLoginData()
                    // Once the session data is stored, login continues with the account-address
                    // request.
                    activity.dispatchRequest("GET_ACCOUNT_ADDRESS_TAG")
                }
            }

            1 -> {
                (o as Int).toInt()
                activity.binding.content.tvSelectedLanguage
                    .setText(AppUtils2.getLanguageName())
                val view2 =
                    activity.binding.content.tvSelectedLanguage
                // Only case 1 underlines the label; the else branch sets the same text without the
                // underline.
                AppUtils.underlineText(view2)
            }

            2 -> {
                val maintenanceInfo = o as MaintenanceInfo
                AppUtils2.dismissProgress()
                // The maintenance dialog appears only when the status is valid text matching "2".
                // Any other status, including an empty one, goes on to restore the remembered
                // user.
                if (isValidText(maintenanceInfo.status) &&
                    StringUtils.equals(maintenanceInfo.status, "2", true)
                ) {
                    val fragment = activity
                    val mContext = PasswordResetCallback(activity)
                    val userName = fragment.supportFragmentManager
                    val dialogFragment = MaintenanceDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("MAINTAINANCE_DATA", maintenanceInfo)
                    dialogFragment.arguments = bundle
                    dialogFragment.retryHandler = mContext
                    // Despite its name, userName holds the activity's supportFragmentManager; the
                    // dialog is added there under the tag "MaintenanceDialogFragment".
                    dialogFragment.show(userName, "MaintenanceDialogFragment")
                } else {
                    LoginActivity.restoreRememberedUser(activity)
                }
            }

            3 -> {
                o as ArrayList<*>?
                AppUtils2.dismissProgress()
                activity.navigateAfterLogin()
            }

            else -> {
                o as Boolean?
                AppUtils2.dismissProgress()
                // Reached for every caseId above 3 or below 0.
                activity.binding.content.tvSelectedLanguage
                    .setText(AppUtils2.getLanguageName())
            }
        }
    }
}
