/*
 * Handles the login screen's button clicks, with the action code given at construction choosing
 * what a click does on the shared LoginActivity. The codes cover password and OTP login,
 * forgetting saved credentials, the language picker, and opening the legal, contact and FAQ pages,
 * and any other code clears the password field. The login branches read stored credentials and the
 * touch login flag from PreferenceHelper. They then either log in straight away or hand the
 * username and password validators to a FormValidator with a callback.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.billing2.ActionHandler
import app.billing.textpay.ViewModelObserver
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem2
import app.config3.PreferenceHelper
import password.FieldValidation
import password.FormValidator
import app.ui.trackEvent
import app.ui.util.ActionCallback
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.login.view.LoginActivity

class LoginClickListener(
    val activity: LoginActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Password login clears the services endpoint flag, and stored credentials are
                // read from secure preferences with an empty default.
                activity.useServicesEndpoint = false
                val username = PreferenceHelper.getSecurePreference("loginid", "")
                val passwordStr =
                    PreferenceHelper.getSecurePreference("password", "")
                activity.passwordValidator?.editText?.text?.toString()?.trim()
                activity.usernameValidator?.editText?.text?.toString()?.trim()
                // When both a stored username and password exist, login skips form validation.
                // Otherwise both fields are validated and the result goes to LoginCallback with an
                // empty username, and both validators must be non-null.
                if (isValidText(username) && isValidText(passwordStr)) {
                    activity.loginHelper?.authenticate()
                } else {
                    val validationFields = ArrayList<FieldValidation>()
                    validationFields.add(activity.usernameValidator!!.validationManager)
                    validationFields.add(activity.passwordValidator!!.validationManager)
                    val loginValidator = FormValidator(activity.applicationContext)
                    loginValidator.listener = LoginCallback(activity, "", 1)
                    loginValidator.setValidations(validationFields)
                }
            }
            1 -> {
                // Forgets the remembered account. Touch login, stored credentials and remember me
                // are all reset before the username field is cleared and the touch login views are
                // refreshed.
                PreferenceHelper.setPreference("TOUCHENABBLED", false)
                PreferenceHelper.setSecurePreference("loginid", "")
                PreferenceHelper.setSecurePreference("password", "")
                PreferenceHelper.setPreference("isrememberme", false)
                activity.usernameValidator?.applyText("")
                activity.updateTouchLoginVisibility()
                activity.setupTouchLoginButton()
            }
            2 -> {
                // The picker opens only when there are pending modules, and each one becomes an
                // OptionItem2 built from its language code and name.
                if (SessionManager.getPendingModules().size > 0) {
                    val languageCode = AppUtils2.getLanguageCode()
                    val languageName = arrayOfNulls<String>(
                        SessionManager.getPendingModules().size
                    )
                    val languageList = ArrayList<OptionItem2>()
                    var selectedOption: OptionItem2? = null

                    for (i in 0 until SessionManager.getPendingModules().size) {
                        languageName[i] = SessionManager.getPendingModules().get(i).toString()
                        val languageData = OptionItem2(
                            SessionManager.getPendingModules()[i].languageCode,
                            SessionManager.getPendingModules()[i].languageName
                        )
                        languageList.add(languageData)
                        // This is a case-insensitive match against the app's current language. If
                        // several entries match, the last one stays selected, and if none match
                        // the picker starts with no selection. For example, current code "EN"
                        // preselects an entry with code "en".
                        if (languageCode.equals(
                                SessionManager.getPendingModules()[i].languageCode,
                                true
                            )
                        ) {
                            selectedOption = languageData
                        }
                    }
                    ItemSelectionBuilder2()
                        .apply {
                            pageTitle = LabelHelper.getResourceLabel(R.string.ML_Select_Language)
                            configure(
                                languageList,
                                ActionCallback(0,activity,ViewModelObserver(activity,4)),
                                selectedOption,
                                null,
                            )
                        }
                        .show(activity.supportFragmentManager)
                }
                // The event is tracked even when no picker was shown.
                activity.trackEvent(
                    "Header",
                    "Header",
                    "Click_LanguageDropdown_ViewLanguages_Pre",
                    "HEA_00_01_04"
                )
            }
            4 -> {
                activity.trackEvent(
                    "Contact_Us",
                    "Login",
                    "Click_ContactUsQuickLink_OpenPreloginContactUsPage",
                    "CON_00_01_01"
                )
                // Each page opened from these branches is built by CommonActivity.createIntent
                // with a screen key and optional extras, and gets FLAG_ACTIVITY_NEW_TASK.
                activity.startActivity(CommonActivity.createIntent(activity, "CONTACT_SUPPORT", null).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            3 -> {
                // The legal page opens with showFaq set to false and, unlike the contact and FAQ
                // links, without tracking an event.
                val intent =
                    CommonActivity.createIntent(activity, "LEGAL", Bundle().apply { putBoolean("showFaq",false) })
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                activity.startActivity(intent)

            }
            5 -> {
                activity.trackEvent(
                    "Footer",
                    "Footer",
                    "Click_FAQs_OpenContactUsPage_Pre",
                    "FOO_00_01_02"
                )
                activity.startActivity(CommonActivity.createIntent(activity, "FAQ", Bundle().apply {
                    putString("MODULE_ID", "8")
                    putString("SUBMODULE_ID", "8")
                }).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            }
            6 -> {
                // Password login with the OTP flag cleared. The username field is validated only
                // when touch login is off, the password is validated in every case, and
                // LoginCallback receives the stored username.
                PreferenceHelper.setSecurePreference("KEY_IS_LOGIN_WITH_OTP", false)
                activity.useServicesEndpoint = false

                val username = PreferenceHelper.getSecurePreference("loginid", "")

                val validationFields = ArrayList<FieldValidation>()

                if (!PreferenceHelper.getBooleanPreference("TOUCHENABBLED"))
                    validationFields.add(activity.usernameValidator!!.validationManager)

                validationFields.add(activity.passwordValidator!!.validationManager)
                val loginValidator = FormValidator(activity.applicationContext)
                loginValidator.listener = LoginCallback(activity, username, 1)
                loginValidator.setValidations(validationFields)

            }
            7 -> {
                activity.useServicesEndpoint = true
                PreferenceHelper.setSecurePreference("KEY_IS_LOGIN_WITH_OTP", true)
                // OTP login sets the services endpoint and OTP flags, then uses the stored
                // username as the default.
                var userNameLogin = PreferenceHelper.getSecurePreference(
                    "loginid",
                    ""
                )
                val isTouchId: Boolean =
                    PreferenceHelper.getBooleanPreference("TOUCHENABBLED")
                // With touch login on, a valid typed username replaces the stored one and login
                // starts directly with an empty password. Otherwise only the username field is
                // validated, and ActionHandler code 8 receives the result.
                if (isTouchId) {
                    if (isValidText(activity.usernameValidator?.editText?.text.toString()))
                        userNameLogin =
                            activity.usernameValidator?.editText?.text.toString()
                    activity.validateAndLogin(userNameLogin, "")
                } else {
                    FormValidator(activity.applicationContext)
                        .apply {
                            listener = ActionHandler(activity, 8)
                            setFields(
                                activity.usernameValidator!!.validationManager
                            )
                        }
                }
            }
            else -> {
                activity.passwordValidator?.applyText("")
            }
        }
    }
}
