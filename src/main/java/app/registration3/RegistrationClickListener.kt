/*
 * Handles every button click on the registration screen with one listener type, and the integer
 * flag given at construction picks the action: going back with tracking, going back a step,
 * validating and submitting a page, opening a help menu, opening another module, or clearing the
 * passcode. The submit path first checks the fields of the current page, scrolls to the first
 * invalid one, and stops there if it finds one. Otherwise it fills the fragment's shared
 * userDataMap and either sends a repository request or saves and submits the registration through
 * the view model. All state comes from the fragment at click time, so currentStep,
 * registrationType and showOptionalFields decide which request goes out.
 */
package app.registration3

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.billing2.ActionHandler
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.ui.util.AppUtils
import app.ui.util.getLabelText
import app.ui.util.parseIntOrDefault
import app.ui.util.reformatDate
import com.pelnelio.intellismart.mgvcl.R

/**
 * The flag never changes after construction, so each instance always runs the same branch.
 * Everything read or written lives on the fragment or on RegistrationFragment's shared
 * timeoutMillis.
 */
class RegistrationClickListener(private val fragment: RegistrationFragment, private val flag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (flag) {
            // Logs a tracking event chosen by the current step, then always calls onBackPressed.
            // Steps 0 and 3 log a cancel event and steps 1 and 2 log a previous-page event. Any
            // other step logs nothing but still goes back.
            3 -> {
                when (fragment.currentStep) {
                    0 -> {
                        fragment.trackRegistrationPage( "Register Page 1", "Click_CancelButton_CancelRegistrationProcess", "REG_00_04_11", "")
                    }
                    1 -> {
                        fragment.trackRegistrationPage( "Register Page 2", "Click_PreviousButton_PreviousPageRegistration", "REG_00_01_17", "")
                    }
                    2 -> {
                        fragment.trackRegistrationPage( "Register Page 3", "Click_PreviousButton_PreviousPageRegistration", "REG_00_01_17", "")
                    }
                    3 -> {
                        fragment.trackRegistrationPage( "Register Page 4", "Click_CancelButton_CancelRegistrationProcess", "REG_00_04_11", "")
                    }
                }
                fragment.onBackPressed()
            }
            // Moves back one step without logging any tracking event.
            2 -> {
                fragment.goToPreviousStep()
            }
            // Works in two phases. The first validates only the fields of the current page, and
            // the second builds the request payload in a way that depends on currentStep.
            1 -> {
                val formData = fragment.currentStepFields
                // Both start empty, so a page without password fields passes the match check below
                // because "" equals "".
                var password = ""
                var confirmPassword = ""
                // -1 means no error was found; any other value is the position in formData to
                // scroll to.
                var errorIndex = -1
                // Find the first invalid field on the current page
                for ((index, formField) in formData.withIndex()) {
                    // A checkbox fails when spec.isChecked() is true and its saved text is not "1"
                    // (case-insensitive). Its spec text, or a generic message, is shown and the
                    // scan stops at that first failure.
                    if ("checkbox" == formField.key) {
                        if (formField.spec?.isChecked() == true && !formField.savedResponse.text.equals("1", true)) {
                            AppUtils.showAlertDialog(
                                formField.spec?.text ?: "Some Error Occurred",
                                fragment.requireActivity()
                            )
                            errorIndex = index
                            break
                        }
                    } else if ("mfa1" != formField.key) {
                        if (!AppUtils.isFieldValid(formField, fragment.requireActivity())) {
                            // A field that fails isFieldValid only counts as an error if
                            // spec.isChecked() is true or it has text, and it is not read-only. An
                            // empty field whose spec is not checked therefore passes.
                            if ((formField.spec?.isChecked()!! || formField.savedResponse.text.isNotEmpty()) && !formField.isReadOnly) {
                                errorIndex = index
                                break
                            }
                        }
                        // When several password fields exist, the last one seen wins. Those with
                        // suffix "CPassword" (case-insensitive) fill confirmPassword and all
                        // others fill password.
                        if ("password" == formField.key) {
                            if (formField.suffix.equals("CPassword", true)) confirmPassword = formField.savedResponse.text
                            else password = formField.savedResponse.text
                        }
                    }
                }
                // Runs only when no field error was found, so the user sees one alert at a time.
                // For example, "abc1" against "abc2" shows the mismatch label.
                if (errorIndex == -1 && password != confirmPassword) {
                    AppUtils.showAlertDialog(
                        getLabelText("ML_LoginSupport_lbl_PwdDoNotMatch"),
                        fragment.requireActivity()
                    )
                    // Scrolls to the field found by name "18" if it is on this page; otherwise it
                    // falls back to position 0.
                    val mismatchField = fragment.findFieldByName("18", false)
                    errorIndex = if (mismatchField != null && formData.indexOf(mismatchField) != -1) formData.indexOf(mismatchField) else 0
                }

                // On any error nothing is sent: fields get marked active, the list is redrawn, and
                // the method returns.
                if (errorIndex != -1) {
                    // Show the errors of all required or filled-in fields and scroll to the first invalid one
                    for (formField in formData) {
                        // The condition reduces to spec checked or text present, the same rule
                        // used when choosing errorIndex.
                        if (formField.spec?.isChecked()!! || (!formField.spec?.isChecked()!! && formField.savedResponse.text.isNotEmpty())) {
                            formField.spec?.isActive = true
                        }
                    }
                    // The full refresh makes every row rebind and draw its active state and error.
                    fragment.recyclerViewAdapter.notifyDataSetChanged()
                    (fragment.binding!!.choiceGroup as RecyclerView).scrollToPosition(errorIndex)
                    return
                }

                // Each step serializes fields differently and ends in a different request or
                // submission.
                val currentStep: Int = fragment.currentStep
                val formList = fragment.registrationForms
                val userDataMap = fragment.userDataMap
                when (currentStep) {
                    // On step 2, pageTitle holds the entered code and must be exactly 6
                    // characters; "12345" shows the blank-OTP alert. userDataMap is not rebuilt
                    // here, so the map filled on step 1 is sent with the code.
                    2 -> {
                        if (fragment.pageTitle.length == 6) {
                            val registrationFlow = fragment.flowType
                            fragment.hideKeyboard()
                            // ocsSignUp is "1" when showOptionalFields is true, else "0", the same
                            // rule as in the other requests.
                            fragment.viewModel.repository.registrationRequest("VERIFY_OTP_FOR_AUTHENTICATION", userDataMap, registrationFlow, isOtpVerify = true, registrationTypeCode = fragment.getRegistrationTypeCode(), authCode = fragment.pageTitle, ocsSignUp = if (fragment.showOptionalFields) "1" else "0")
                        } else {
                            AppUtils.showAlertDialog(
                                fragment.getLocalizedString(R.string.ML_Blank_Otp),
                                fragment.requireActivity()
                            )
                        }
                    }
                    // Clears the map and rebuilds it from every section of registrationForms after
                    // filterFields, not only from the current page.
                    1 -> {
                        userDataMap.clear()
                        for (section in formList) {
                            // A section whose fields are null adds nothing.
                            for (formField in section.fields?.let { fragment.filterFields(it, false) } ?: ArrayList()) {
                                if ("question" == formField.key) {
                                    // A question field writes two entries: the answer under
                                    // selectedId and the question text under placeholder. The
                                    // other keys convert as follows: dob to MM/dd/yyyy,
                                    // radiogroup's saved key to an Int defaulting to 0, phone to
                                    // the parsed number, and contact_type to an Int with "" mapped
                                    // to 0.
                                    userDataMap[formField.selectedId] =
                                        AppUtils.parseSecurityQuestion(formField).answer
                                    userDataMap[formField.placeholder] =
                                        AppUtils.parseSecurityQuestion(formField).questionText
                                } else if ("dob" == formField.key) userDataMap[formField.placeholder] =
                                    reformatDate(
                                        formField.savedResponse.text,
                                        formField.dateFormat,
                                        "MM/dd/yyyy",
                                        false
                                    )
                                else if ("radiogroup" == formField.key) userDataMap[formField.placeholder] =
                                    parseIntOrDefault(
                                        0,
                                        formField.savedResponse.key
                                    )
                                else if ("phone" == formField.key) userDataMap[formField.placeholder] =
                                    AppUtils.parseRegistrationInfo(formField).phoneNumber
                                else if ("contact_type" == formField.key) {
                                    userDataMap[formField.placeholder] =
                                        if ("" == formField.savedResponse.text) 0 else parseIntOrDefault(
                                            0,
                                            formField.savedResponse.text
                                        )
                                } else if ("EmailID" == formField.placeholder) {
                                    // A field with placeholder "EmailID" is written only when its
                                    // hint is "168"; otherwise it is left out instead of falling
                                    // to the default branch.
                                    if ("168" == formField.hint) userDataMap[formField.placeholder] =
                                        formField.savedResponse.text
                                } else userDataMap[formField.placeholder] =
                                    formField.savedResponse.text
                            }
                        }
                        // Fields with an empty placeholder or selectedId all collapse onto the ""
                        // key, and removing it keeps that entry out of every request below.
                        userDataMap.remove("")

                        // With MFA on and registrationType 1 or 2, this step requests an OTP
                        // instead of submitting. Step 0 sets registrationType to 2 when there are
                        // several forms, which routes here.
                        if (fragment.isMfaEnabled && (fragment.registrationType == 2 || fragment.registrationType == 1)) {
                            fragment.trackRegistrationPage( "Register Page 2", "Click_NextButton_OpenOTPValidationScreen", "REG_00_02_18", "")
                            val registrationFlow = fragment.flowType
                            fragment.hideKeyboard()
                            fragment.viewModel.repository.registrationRequest("CREATE_OTP_FOR_AUTHENTICATION", userDataMap, registrationFlow, isOtpCreate = true, registrationTypeCode = fragment.getRegistrationTypeCode(), ocsSignUp = if (fragment.showOptionalFields) "1" else "0")

                            // Type code 1 uses the mobile resend duration (default 60 s, so 60000
                            // ms); every other code uses the email duration (default 120 s, so
                            // 120000 ms). For example, a duration of 90 gives 90000.
                            if (fragment.getRegistrationTypeCode() == 1) {
                                val utilityData = UtilityDataProvider.getUtilityData()
                                // timeoutMillis is stored on RegistrationFragment itself rather
                                // than on this fragment instance. If no "OTPHeader" field exists,
                                // the return ends the click after the timeout is already set.
                                // Otherwise "<xxx>" in the header text is replaced with the
                                // phone-number label.
                                RegistrationFragment.timeoutMillis =
                                    (utilityData?.resendMobileOtpDuration ?: 60L) * 1000
                                (fragment.findFieldByKey("OTPHeader") ?: return).value =
                                    LabelHelper.getLabel(R.string.ML_EnterOtp_Registration).replace(
                                        "<xxx>",
                                        LabelHelper.getLabel(R.string.ML_OTP_txt_PhoneNo)
                                    )
                            } else {
                                // Same as the mobile case, but using the email duration and the
                                // email-ID label in the header.
                                val utilityData = UtilityDataProvider.getUtilityData()
                                RegistrationFragment.timeoutMillis =
                                    (utilityData?.resendEmailOtpDuration ?: 120L) * 1000
                                (fragment.findFieldByKey("OTPHeader") ?: return).value =
                                    LabelHelper.getLabel(R.string.ML_EnterOtp_Registration).replace(
                                        "<xxx>",
                                        LabelHelper.getLabel(R.string.ML_Register_Lbl_EmailId)
                                    )
                            }
                        } else {
                            // Without MFA, the data is saved on the fragment first and then
                            // submitted with false as the third argument.
                            fragment.hideKeyboard()
                            val viewModel = fragment.viewModel
                            fragment.saveRegistrationData(userDataMap)
                            viewModel.setCustomerRegistration(userDataMap, fragment.flowType, false)
                        }
                    }
                    // Unlike step 1, the map is not cleared, so earlier entries stay and only
                    // matching placeholders are overwritten. There is no EmailID special case.
                    3 -> {
                        for (section in formList) {
                            for (formField in section.fields?.let { fragment.filterFields(it, false) } ?: ArrayList()) {
                                if ("question" == formField.key) {
                                    userDataMap[formField.selectedId] =
                                        AppUtils.parseSecurityQuestion(formField).answer
                                    userDataMap[formField.placeholder] =
                                        AppUtils.parseSecurityQuestion(formField).questionText
                                } else if ("dob" == formField.key) userDataMap[formField.placeholder] =
                                    reformatDate(
                                        formField.savedResponse.text,
                                        formField.dateFormat,
                                        "MM/dd/yyyy",
                                        false
                                    )
                                else if ("radiogroup" == formField.key) userDataMap[formField.placeholder] =
                                    parseIntOrDefault(
                                        0,
                                        formField.savedResponse.key
                                    )
                                else if ("phone" == formField.key) {
                                    // When optional fields are hidden, the parsed phone number is
                                    // also stored under "MobileNumber".
                                    userDataMap[formField.placeholder] =
                                        AppUtils.parseRegistrationInfo(formField).phoneNumber
                                    if (!fragment.showOptionalFields) userDataMap["MobileNumber"] =
                                        AppUtils.parseRegistrationInfo(formField).phoneNumber
                                } else if ("contact_type" == formField.key) {
                                    userDataMap[formField.placeholder] =
                                        if ("" == formField.savedResponse.text) 0 else parseIntOrDefault(
                                            0,
                                            formField.savedResponse.text
                                        )
                                } else userDataMap[formField.placeholder] =
                                    formField.savedResponse.text
                            }
                        }
                        // Drops the "" entry, as on step 1.
                        userDataMap.remove("")
                        fragment.hideKeyboard()
                        val viewModel = fragment.viewModel
                        // Saves the data before submitting, in the same order as the step 1 path
                        // without MFA.
                        fragment.saveRegistrationData(userDataMap)
                        viewModel.setCustomerRegistration(userDataMap, fragment.flowType, false)
                    }
                    // Builds the map from the current page only. There is no radiogroup case, so
                    // such a field falls to the default branch and sends its saved text.
                    0 -> {
                        userDataMap.clear()
                        for (formField in formData) {
                            if ("question" == formField.key) {
                                userDataMap[formField.selectedId] =
                                    AppUtils.parseSecurityQuestion(formField).answer
                                userDataMap[formField.placeholder] =
                                    AppUtils.parseSecurityQuestion(formField).questionText
                            } else if ("dob" == formField.key) {
                                userDataMap[formField.placeholder] =
                                    reformatDate(
                                        formField.savedResponse.text,
                                        formField.dateFormat,
                                        "MM/dd/yyyy",
                                        false
                                    )
                            } else if ("phone" == formField.key) {
                                userDataMap[formField.placeholder] =
                                    AppUtils.parseRegistrationInfo(formField).phoneNumber
                            } else if ("contact_type" == formField.key) {
                                userDataMap[formField.placeholder] =
                                    if ("" == formField.savedResponse.text) 0 else formField.savedResponse.text.toInt()
                            } else
                                userDataMap[formField.placeholder] = formField.savedResponse.text
                        }
                        // Drops the "" entry before any request is made.
                        userDataMap.remove("")
                        fragment.hideKeyboard()

                        val registrationFlow = fragment.flowType
                        // With more than one form, the account is validated first and
                        // registrationType becomes 2, which later sends step 1 through the OTP
                        // branch when MFA is on. With one form, the data is saved and submitted
                        // directly with true as the third argument.
                        if (formList.size > 1) {
                            if (fragment.isMfaEnabled) {
                                // dataLoaded is reset only when MFA is enabled.
                                fragment.dataLoaded = false
                            }
                            fragment.viewModel.repository.registrationRequest("VALIDATE_USER_ACCOUNT", userDataMap, registrationFlow, validateOnly = false, ocsSignUp = if (fragment.showOptionalFields) "1" else "0")
                            fragment.registrationType = 2
                        } else {
                            val viewModel = fragment.viewModel
                            fragment.saveRegistrationData(userDataMap)
                            viewModel.setCustomerRegistration(userDataMap, registrationFlow, true)
                        }
                    }
                }
            }
            // Adds each help entry only when the fragment finds a field by that name, so the menu
            // can be empty. The popup is anchored to the clicked view at the end edge, and
            // ActionHandler(fragment, 3) handles the selected item.
            4 -> {
                val menuItems: MutableList<ScmMenuItem> = ArrayList()
                if (fragment.findFieldByName("123", true) != null)
                    menuItems.add(
                        ScmMenuItem(
                            "FAQ",
                            fragment.getLocalizedString(R.string.ML_SideMenu_FAQ),
                            fragment.getString(R.string.scm_registration_help_faq)
                        )
                    )
                if (fragment.findFieldByName("61", true) != null)
                    menuItems.add(
                        ScmMenuItem(
                            "BILL_SAMPLE",
                            fragment.getLocalizedString(R.string.ML_Bill_Sample),
                            fragment.getString(R.string.scm_currency)
                        )
                    )
                if (fragment.findFieldByName("60", true) != null)
                    menuItems.add(
                        ScmMenuItem(
                            "VIDEO_TUTORIAL",
                            fragment.getLocalizedString(R.string.ML_Video_Tutorial),
                            fragment.getString(R.string.scm_registration_help_video)
                        )
                    )
                // The helper is built from the clicked view's context and the view itself, so the
                // menu opens beside the tapped button.
                val actionHelper: PdfActionHelper = PdfActionHelper(v.context, v)
                actionHelper.setMenuItems(menuItems)
                actionHelper.onItemClickListener =
                    ActionHandler(
                        fragment,
                        3
                    )
                actionHelper.showMenu(Gravity.END)
            }
            // Nothing happens when fragmentCommListener is null.
            0 -> {
                fragment.fragmentCommListener?.showModule(null, "REG_STEP_TWO")
            }
            else -> {
                // Reached by any flag other than 0 to 4. It empties pageTitle, which holds the OTP
                // on step 2, and clears the passcode view when pageAdapter is present.
                fragment.pageTitle = ""
                fragment.pageAdapter?.let {
                    it.state.binding.passCodeView.clearText()
                }
            }
        }
    }
}
