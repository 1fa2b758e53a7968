/*
 * Reacts to completed registration calls in one of three ways chosen by index. Index 0 stores the
 * returned account session and advances only if it is valid. Index 1 confirms a resent code and
 * restarts the step's timer. Any other index advances to the next step, then prefills and disables
 * the contact, mobile, alternate-contact and account fields from the stored session. Every branch
 * hides the progress indicator first. The prefill depends on registrationSession having been set
 * by an earlier index-0 call; with no session, the step still advances but no field is filled.
 */
package app.registration3

import app.registration.AccountInfo
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.params.CommonUtils
import app.ui.util.hideKeyboardFromActivity
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONException

class RegistrationResultCallback(private val fragment: RegistrationFragment, private val index: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (index) {
            0 -> {
                val accountInfo = it as AccountInfo
                AppUtils.dismissProgress()
                // The session is stored even when it is invalid, so later steps always see the
                // most recent response.
                fragment.registrationSession = accountInfo
                if (accountInfo.isValid) {
                    fragment.goToNextStep()
                } else {
                    AlertDialogHelper.showAlertDialog(
                        fragment.getLocalizedString(R.string.ML_Invalid_Selected_Account),
                        fragment.requireActivity()
                    )
                }
            }
            1 -> {
                AppUtils.dismissProgress()
                val activity = fragment.activity
                if (activity != null) {
                    AlertDialogHelper.showAlertDialog(
                        fragment.getLocalizedString(R.string.ML_Code_Resent),
                        activity
                    )
                }
                // With no step adapter or no state, the timer restart is skipped.
                fragment.stepAdapter?.state?.startTimer()
            }
            else -> {
                AppUtils.dismissProgress()
                val activity = fragment.activity
                // Without an attached activity, nothing is advanced or prefilled, but the page is
                // still tracked below.
                if (activity != null) {
                    activity.hideKeyboardFromActivity()
                    fragment.goToNextStep()
                    val session = fragment.registrationSession
                    if (session != null) {
                        // Account type "2" registers with an e-mail address
                        if (session.accountType.equals("2", true)) {
                            val passwordField = fragment.findFieldByName("156", false)
                            if (passwordField != null) {
                                // Each prefill saves the field's hint as key and the formatted
                                // session value, falling back to "" if the session has become
                                // null; the field is then disabled so the user cannot change it.
                                passwordField.saveResponse(
                                    passwordField.hint,
                                    fragment.registrationSession?.let { AccountInfo.format(it.mobile) } ?: ""
                                )
                            }
                            passwordField?.isEnabled = false
                        }
                        val emailField = fragment.findFieldByName("137", false)
                        if (emailField != null) {
                            emailField.saveResponse(
                                emailField.hint,
                                fragment.registrationSession?.let {
                                    // E-mail account types put the e-mail address here, and all
                                    // other account types put the phone number.
                                    AccountInfo.format(
                                        if (it.accountType.equals("2", true)) it.email else it.phone
                                    )
                                } ?: ""
                            )
                        }
                        emailField?.isEnabled = false
                        val mobileField = fragment.findFieldByName("138", false)
                        if (mobileField != null) {
                            mobileField.saveResponse(
                                mobileField.hint,
                                fragment.registrationSession?.let { AccountInfo.format(it.mobile) } ?: ""
                            )
                        }
                        mobileField?.isEnabled = false
                        val altAccountField = fragment.findFieldByName("157", false)
                        if (null != altAccountField) {
                            // The alternate field holds JSON: it is parsed, its phoneNumber is
                            // updated, and the whole JSON is saved back as the response.
                            val altAccountFieldValue = AppUtils.parseRegistrationInfo(altAccountField)
                            altAccountFieldValue.phoneNumber =
                                fragment.registrationSession?.let {
                                    // When the alternate phone is invalid text, the alternate
                                    // e-mail is used instead.
                                    AccountInfo.format(
                                        if (isInvalidText(it.altPhone)) it.altEmail else it.altPhone
                                    )
                                } ?: ""
                            // A JSONException is printed and not rethrown, so saving continues
                            // with whatever the json currently holds.
                            try {
                                altAccountFieldValue.json?.put("phoneNumber", altAccountFieldValue.phoneNumber)
                            } catch (ignore: JSONException) {
                                ignore.printStackTrace()
                            }

                            altAccountField.saveResponse(
                                altAccountField.hint,
                                altAccountFieldValue.json.toString()
                            )
                            altAccountField.isEnabled = false
                        }
                        // The account field is filled and disabled only when the formatted account
                        // number is valid text; otherwise it stays editable.
                        if (isValidText(fragment.registrationSession?.let {
                                AccountInfo.format(
                                    it.number
                                )
                            })
                        ) {
                            val accountField = fragment.findFieldByName("16", false)
                            if (accountField != null) {
                                accountField.saveResponse(
                                    accountField.hint,
                                    fragment.registrationSession?.let {
                                        AccountInfo.format(
                                            it.number
                                        )
                                    } ?: ""
                                )
                            }
                            accountField?.isEnabled = false
                        }
                    }
                }
                // Tracking runs on every call of this branch, even when the activity was gone.
                fragment.trackRegistrationPage(
                    "Register Page 3", "Click_NextButton_OpenUserDetailsForm", "REG_00_01_20"
                )
            }
        }
    }
}
