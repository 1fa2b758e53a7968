/*
 * Routes each registration LiveData emission to the fragment according to kind, which is fixed
 * when the observer is created. Kinds 0 and 3 just advance a step, kind 1 loads the form
 * definition, kind 2 shows the success screen, and any other kind handles an ErrorDetails. Loading
 * the form replaces the fragment's section list and, when MFA is on, splices in sections read from
 * a bundled JSON resource. It then hands security questions and phone types to the shared
 * delegates, applies preselected values and shows the current step. The error branch chooses
 * between advancing, alerting, offering a retry and counting failed OTP attempts. It relies on the
 * fragment flags dataLoaded and isMfaEnabled and on the static counter
 * RegistrationFragment.lastSelectedIndex.
 */
package app.registration3

import android.os.Bundle
import androidx.lifecycle.Observer
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.billing.textpay.ActionDispatcher
import app.efficiency.report.GasAndWeatherMapper
import api.base.ErrorDetails
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.mfa.MfaFailedDialogFragment
import app.registration.FormSection
import app.registration.RegistrationField
import app.registration.RegistrationFormData
import registration.ContactTypeAdapterDelegate
import registration.SecurityQuestionAdapterDelegate
import app.success.RegistrationSuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.ViewClickListener
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.params.CommonUtils
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Observes the registration LiveData streams; [kind] selects which stream this instance handles.
 */
class RegistrationStateObserver(private val fragment: RegistrationFragment, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                AppUtils.dismissProgress()
                // For kinds 0 and 3 the payload is not read; the emission only signals that the
                // next step may open.
                fragment.goToNextStep()
            }
            1 -> {
                // The cast is unchecked, so this kind must only observe a stream of
                // RegistrationFormData.
                val data = it as RegistrationFormData
                AppUtils.dismissProgress()
                fragment.mfaInfo = data
                val adapterModels = fragment.registrationForms
                // Clears and refills the fragment's own list instead of replacing it, so any
                // holder of that reference sees the new sections.
                adapterModels.clear()
                val formSections = data.registrationForms
                adapterModels.addAll(formSections)
                fragment.isMfaEnabled = data.isRegistrationMFA
                if (fragment.isMfaEnabled) {
                    var jsonArray: JSONArray
                    try {
                        // If the resource cannot be parsed, it falls back to an empty array, so no
                        // MFA sections are added and nothing fails.
                        jsonArray =
                            JSONArray(AppUtils.readRawResourceAsString(R.raw.registration_form_new))
                    } catch (ignore: JSONException) {
                        jsonArray = JSONArray()
                    }
                    val length = jsonArray.length()
                    val objects = ArrayList<FormSection>(length)
                    for (i in 0 until length) {
                        // A null entry becomes an empty object, so a section is still created,
                        // with optString giving "" for every key.
                        val jsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                        val formSection = FormSection()
                        FormSection.put(formSection.json, "title", jsonObject.optString("title"))
                        FormSection.put(formSection.json, "id", jsonObject.optString("id"))
                        FormSection.put(
                            formSection.json,
                            "subFormId",
                            jsonObject.optString("subFormId")
                        )
                        FormSection.put(formSection.json, "prevId", jsonObject.optString("prevId"))
                        FormSection.put(formSection.json, "nextId", jsonObject.optString("nextId"))
                        FormSection.put(formSection.json, "action", jsonObject.optString("action"))
                        FormSection.put(
                            formSection.json,
                            "className",
                            jsonObject.optString("className")
                        )
                        // Each element of data becomes one RegistrationField through the mapper; a
                        // missing array gives a section with no fields.
                        val array = jsonObject.optJSONArray("data") ?: JSONArray()
                        val arrayLength = array.length()
                        val fields = ArrayList<RegistrationField>(arrayLength)
                        for (j in 0 until arrayLength) {
                            fields.add(GasAndWeatherMapper.map(array.optJSONObject(j)))
                        }
                        formSection.fields = fields
                        formSection.json = jsonObject
                        objects.add(formSection)
                    }
                    // The MFA form sections go right after the first section
                    adapterModels.addAll(1, objects)
                }
                // Hands the loaded security questions and phone types to the shared delegates;
                // each cast fails if its provider yields a different delegate type.
                val st = fragment.statusOptionProvider.value as SecurityQuestionAdapterDelegate
                st.items = data.securityQuestions
                val contactTypeDelegate = fragment.contactTypeProvider.value as ContactTypeAdapterDelegate
                contactTypeDelegate.phoneTypes = data.phoneTypes
                fragment.updateStepIndicator()
                val all: Iterable<FormSection> = adapterModels
                // Applies preselected values: a disclaimer or checkbox whose error flag equals "1"
                // in any case is saved as "1", and a radio group saves the value of each option
                // flagged that way, in list order.
                for (element in all) {
                    val fields: ArrayList<RegistrationField>? = element.fields
                    if (fields == null) continue

                    for (field in fields) {
                        val controlType = field.controlType
                        when (controlType) {
                            "disclaimerControl" -> if (field.error.equals("1", true)) field.saveResponse(
                                field.hint,
                                "1"
                            )
                            "checkbox" -> if (field.error.equals("1", true)) field.saveResponse(
                                field.hint,
                                "1"
                            )
                            "radiogroup" -> {
                                val optionList = field.options
                                // Radiogroup fields must carry options; a null list throws here.
                                for (option in optionList!!) {
                                    if (option.error.equals("1", true)) {
                                        field.saveResponse(option.hint, option.value)
                                    }
                                }
                            }
                        }
                    }
                }
                // The step is shown last, so its first render sees the merged sections and
                // preselected values.
                fragment.showCurrentStep(false)
            }
            2 -> {
                // The emitted string becomes the transaction id on the success screen.
                val r = it as String
                AppUtils.dismissProgress()
                fragment.trackRegistrationPage(
                    "Register Page 4",
                    "Click_RegisterButton_RegistrationSuccessfull",
                    "REG_00_02_26",
                    ""
                )
                var message = ""
                // The success message is the saved text of field "16"; it stays empty when the
                // field or its text is missing.
                val pinField = fragment.findFieldByName("16", false)
                if (pinField != null) {
                    val resp = pinField.savedResponse.text
                    if (resp != null)
                        message = resp
                }
                // Without a context, the success screen is skipped, although tracking has already
                // run.
                if (fragment.context != null) {
                    val builder = SuccessInfoBuilder()
                    builder.transactionStatusLabel =
                        LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration)
                    builder.transactionId = r
                    builder.statusIconCode = fragment.getString(R.string.scm_registration_success_arrow)
                    builder.transactionMessage = message
                    val successBundle = builder.toBundle()
                    RegistrationSuccessFragment.show(
                        fragment.childFragmentManager,
                        successBundle,
                        ActionDispatcher(fragment, 8)
                    )
                }
            }
            3 -> {
                AppUtils.dismissProgress()
                fragment.goToNextStep()
            }
            else -> {
                val e = it as ErrorDetails
                AppUtils.dismissProgress()
                // A two-factor lookup or token creation with severity 0 counts as progress only
                // once dataLoaded is set.
                val isTwoFactorRequest = e.title == "GetUserTwoFactorAuthentication" ||
                    e.title == "CreateUserTwoFactorAuthenticationToken"
                if (isTwoFactorRequest && e.severity == 0 && fragment.dataLoaded) {
                    fragment.goToNextStep()
                } else if (e.title == "VALIDATE_USER_ACCOUNT" && (e.severity == 1 || e.severity == 2)) {
                    // For account validation, severity 2 shows an alert and stays on the step;
                    // severity 1 advances, and when MFA is on it also sets dataLoaded, so a later
                    // severity-0 two-factor result can advance.
                    if (e.severity == 2) {
                        AlertDialogHelper.showAlertDialog(
                            e.message,
                            fragment.requireActivity()
                        )
                    } else if (fragment.isMfaEnabled) {
                        fragment.dataLoaded = true
                        fragment.goToNextStep()
                    } else {
                        fragment.goToNextStep()
                    }
                } else {
                    // Every other error clears the saved responses of fields "18" and "115" before
                    // it is reported.
                    val pinField = fragment.findFieldByName("18", false)
                    pinField?.saveResponse("18", "")
                    val confirmField = fragment.findFieldByName("115", false)
                    confirmField?.saveResponse("115", "")
                    // The adapter is refreshed to show the cleared fields, except after OTP verify
                    // or resend errors.
                    if (e.title != "VERIFY_OTP_FOR_AUTHENTICATION" &&
                        e.title != "RESEND_OTP_FOR_AUTHENTICATION"
                    ) {
                        fragment.recyclerViewAdapter.notifyDataSetChanged()
                    }
                    // Status codes 102 and 103 both show an indefinite snackbar with a retry
                    // action, 105 only installs a new child-fragment listener, and all other codes
                    // are handled by title.
                    when (e.statusCode) {
                        102 -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                AppHelper2.showActivitySnackbar(
                                    activity, e.message,
                                    Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry),
                                    ViewClickListener(24)
                                )
                            }
                        }
                        103 -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                AppHelper2.showActivitySnackbar(
                                    activity, e.message,
                                    Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry),
                                    ViewClickListener(24)
                                )
                            }
                        }
                        105 -> {
                            fragment.setChildFragmentListener(AppHelper())
                        }
                        else -> {
                            if (e.title == "VERIFY_OTP_FOR_AUTHENTICATION") {
                                // The failure count lives in a static field, so it is shared by
                                // every fragment instance and outlives this observer.
                                val attempts = ++RegistrationFragment.lastSelectedIndex
                                // Example: with no utility data the limit is 2, so starting from 0
                                // the first and second failures show an alert, and the third
                                // (count 3 > 2) clears the passcode and opens the MFA-failed
                                // dialog.
                                if (attempts > (UtilityDataProvider.get()
                                        ?.maxAttempttoSubmitOTP ?: 2)
                                ) {
                                    fragment.pageTitle = ""
                                    val pageAdapter = fragment.pageAdapter
                                    if (pageAdapter != null) {
                                        pageAdapter.state.binding.passCodeView.clearText()
                                    }
                                    // The fragment's own arguments bundle is reused when present,
                                    // so these two flags are written into it as well.
                                    val arguments = fragment.arguments ?: Bundle()
                                    arguments.putBoolean("IS_RESEND", false)
                                    arguments.putInt("MULTI_FACT_AUTH", 3)
                                    MfaFailedDialogFragment.show(
                                        fragment.childFragmentManager,
                                        RegistrationDialogListener(fragment, 1),
                                        arguments
                                    )
                                } else {
                                    // Below the limit, only the server message is shown, and the
                                    // count is kept for the next failure.
                                    val activity = fragment.activity
                                    if (activity != null) {
                                        AlertDialogHelper.showAlertDialog(
                                            e.message, activity,
                                            positiveListener = RegistrationClickListener(fragment, 5)
                                        )
                                    }
                                }
                            } else if (e.title == "CREATE_OTP_FOR_AUTHENTICATION" && e.severity == 2) {
                                fragment.goToNextStep()
                            } else if (e.title == "RESEND_OTP_FOR_AUTHENTICATION") {
                                // A resend error gets the same code-resent alert and timer restart
                                // as RegistrationResultCallback index 1.
                                val activity = fragment.activity
                                if (activity != null) {
                                    AlertDialogHelper.showAlertDialog(
                                        fragment.getLocalizedString(R.string.ML_Code_Resent),
                                        activity
                                    )
                                }
                                fragment.stepAdapter?.state?.startTimer()
                            } else {
                                val activity = fragment.activity
                                if (activity != null) {
                                    AlertDialogHelper.showAlertDialog(
                                        e.message,
                                        activity
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
