/*
 * Handles the continue, back and cancel buttons of a multi-step registration form held by
 * AddServiceAddressFragment; the constructor's actionType picks the behaviour (0 continue, 1 back,
 * any other value cancel). Continue first validates the current step's fields and the password
 * pair. On failure it marks fields active and moves the list to the first bad position. On
 * success, step 0 builds a request map and opens the MFA screen, and step 1 gathers every step's
 * fields and submits them through the fragment's view model. All form state lives in the
 * fragment's Field objects, which this listener reads and mutates.
 */
package account.paperless

import android.os.Bundle
import app.ui.util.reformatDate
import android.view.View
import app.cache.sync.LabelHelper
import app.params.CommonUtils
import app.registration.Field
import app.ui.util.SessionManager
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.commonFormats
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.common.view.mfa.MFAActivity
import kotlin.math.max

// Click listeners
class LinkAccountClickListener(
    private val fragment: AddServiceAddressFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            // continue
            0 -> {
                val fields = fragment.currentStepFields
                // -1 means no invalid field has been found; any other value is the list position
                // to move to.
                var firstInvalidIndex = -1
                // Password and confirmation values gathered during validation; both stay empty
                // when the step has no password fields, so the later comparison then passes.
                var tempPass = ""
                var tempCPass = ""

                for ((index, field) in fields.withIndex()) {
                    // A checkbox whose spec.isChecked is true must have the saved value "1"
                    // (case-insensitive); otherwise an alert shows and validation stops at this
                    // field.
                    if (field.key.equals("checkbox")) {
                        if (field.spec?.isChecked == true && !StringUtils.equals(field.savedResponse.value, "1", true)) {
                            AlertDialogViews.showAlertDialog(
                                field.spec?.key ?: "Some Error Occurred", fragment.requireActivity()
                            )
                            firstInvalidIndex = index
                            break
                        }
                    } else if (!AppUtils.isFieldValid(field, fragment.requireActivity()) && (field.spec?.isChecked == true || field.savedResponse.value.isNotEmpty())) {
                        // Other fields fail only when isFieldValid rejects them and they are
                        // either flagged by spec.isChecked or hold a non-empty value, so an empty
                        // unflagged field passes.
                        firstInvalidIndex = index
                        break
                    } else if (field.key.equals("password")) {
                        // Password fields reach this branch only after passing the check above; a
                        // "CPassword" suffix marks the confirmation, anything else the password,
                        // and a later field of the same kind overwrites an earlier one.
                        if (StringUtils.equals(field.suffix, "CPassword", true)) {
                            tempCPass = field.savedResponse.value
                        } else {
                            tempPass = field.savedResponse.value
                        }
                    }
                }

                // Checked only when every field passed, because the loop breaks early and may not
                // have read both values; the comparison is case-sensitive, so "abc" against "ABC"
                // fails while "" against "" passes.
                if (firstInvalidIndex == -1 && !StringUtils.equals(tempPass, tempCPass, false)) {
                    AlertDialogViews.showAlertDialog(
                        LabelHelper.getResourceLabel(
                            R.string.ML_LoginSupport_lbl_PwdDoNotMatch
                        ), fragment.requireActivity()
                    )
                    // The target is the position of the field named "18" in this step, falling
                    // back to 0 when that field is not in the list.
                    val fieldPassword = fragment.findFieldByName("18")
                    firstInvalidIndex = if (fieldPassword != null && fields.indexOf(fieldPassword) != -1) {
                        fields.indexOf(fieldPassword)
                    } else {
                        0
                    }
                }

                if (firstInvalidIndex != -1) {
                    for (field in fields) {
                        // && binds tighter than ||, so this covers fields whose spec.isChecked is
                        // true plus those with it false and a non-empty value; fields with a null
                        // spec are skipped.
                        if (field.spec?.isChecked == true || field.spec?.isChecked == false && field.savedResponse.value.isNotEmpty()) {
                            if (field.spec != null)
                                field.spec?.isActive = true
                            else continue
                        }
                    }
                    // A full refresh makes the list rebind the fields just marked active.
                    fragment.recyclerViewAdapter.notifyDataSetChanged()
                    fragment.binding!!.recyclerView.l0(firstInvalidIndex)
                } else {
                    // proceed
                    when (fragment.getCurrentStep()) {
                        // Step 0: build the request map, record the click, then launch the MFA
                        // screen with the collected contact values.
                        0 -> {
                            var userId: String? = ""
                            val fieldParams = HashMap<String, Any?>()

                            var address: ServiceAddress? = SessionManager.getCurrentServiceAddress()
                            if (address != null) userId = address.userID

                            // Fixed defaults are written first; the field loop below stores each
                            // field's value under its placeholder key, so a placeholder equal to a
                            // default key replaces that default.
                            fieldParams["UserID"] = userId ?: ""
                            fieldParams["LanguageCode"] = AppUtils2.getLanguageCode()
                            fieldParams["CustomerType"] = fragment.getFlowId().toString()
                            fieldParams["UserAccountID"] = "0"
                            fieldParams["AccountNumber"] = ""
                            fieldParams["RoleID"] = "0"
                            fieldParams["CreatedDate"] = "0001-01-01T00:00:00"
                            fieldParams["LastUpdated"] = "0001-01-01T00:00:00"
                            fieldParams["IsOwner"] = false
                            fieldParams["IsDefaultAccount"] = ""

                            // address is reused for the result of putPairAndGetAddress, whose
                            // userID becomes CustomerID; a null result leaves CustomerID empty.
                            address = CommonUtils.putPairAndGetAddress(fieldParams, "UtilityAccountNumber", "", "BPNumber", "")
                            var BPNumberTemp: String? = ""

                            if (address != null) BPNumberTemp = address.userID

                            fieldParams["CustomerID"] = BPNumberTemp ?: ""
                            fieldParams["Paperless"] = false
                            fieldParams["EmailNotify"] = ""
                            fieldParams["BudgetNotify"] = ""
                            fieldParams["DefaultPaymentType"] = "0"
                            fieldParams["RequestType"] = "0"
                            fieldParams["IsPledge"] = false
                            fieldParams["Status"] = false
                            fieldParams["EmailID"] = ""
                            fieldParams["MobileNumber"] = ""
                            fieldParams["DrivingLicence"] = ""
                            fieldParams["MeterNumber"] = ""
                            fieldParams["SSNNumber"] = ""
                            fieldParams["StreetNumber"] = ""
                            fieldParams["GroupId"] = "0"
                            fieldParams["deviceType"] = "MobileApp"
                            fieldParams["OSType"] = "Android"
                            fieldParams["Version"] = AppUtils.getAndroidMajorVersion()

                            for (field in fields) {
                                if (field.key == "dob") {
                                    // Birth dates are converted from the field's own dateFormat to
                                    // MM/dd/yyyy.
                                    fieldParams[field.placeholder] = reformatDate(field.savedResponse.value, field.dateFormat, "MM/dd/yyyy", false)
                                } else {
                                    fieldParams[field.placeholder] = field.savedResponse.value
                                }
                            }

                            // Runs after the loop, so field "149" ends with its value reformatted
                            // to yyyy-MM-dd, overwriting what the loop stored under its
                            // placeholder.
                            fragment.findFieldByName("149")?.let {
                                fieldParams[it.placeholder] = reformatDate(it.savedResponse.value, it.dateFormat, "yyyy-MM-dd", false)
                            }
                            fragment.findFieldByName("31")?.let {
                                fieldParams["CustomerNumber"] = it.savedResponse.value
                            }
                            fragment.findFieldByName("27")?.let {
                                fieldParams["ZipCode"] = it.savedResponse.value
                            }
                            // Falls back to an empty string when field "31" is not found.
                            val accNumber: String? = fragment.findFieldByName("31")?.savedResponse?.value ?: ""
                            fragment.trackUserBehaviour("Account",
                                "Account Information",
                                "Click_SubmitButton_AccountLinked",
                                "ACC_01_02_83", accNumber)

                            val bundle = Bundle()
                            val emailField = fragment.findFieldByName("4")
                            val phoneField = fragment.findFieldByName("38")
                            val linkedEmailField = fragment.findFieldByName("168")
                            // MULTI_FACT_AUTH is set to 6; USER_NAME is the value of field "4"
                            // (null when absent), and the linked phone and email are added only
                            // when their fields exist.
                            bundle.putInt("MULTI_FACT_AUTH", 6)
                            bundle.putString("USER_NAME", emailField?.savedResponse?.value)
                            if (phoneField != null) {
                                bundle.putString("LINKED_MOBILE_NUMBER", AppUtils.parseRegistrationInfo(phoneField).value)
                            }
                            if (linkedEmailField != null) {
                                bundle.putString("LINKED_EMAIL_ID", linkedEmailField.savedResponse.value)
                            }

                            val intent = MFAActivity.newIntent(
                                fragment.requireContext(),
                                "MULTI_FACTOR_AUTH",
                                bundle
                            )
                            fragment.activityResultLauncher.a(intent)
                        }

                        // Step 1: unlike step 0, this reads the fields of every registration form,
                        // not just the current step; a placeholder repeated across steps keeps the
                        // last step's value.
                        1 -> {
                            val fieldParams = HashMap<String, Any?>()
                            for (i in 0 until fragment.registrationForms.size) {
                                val fieldss: MutableList<Field> = fragment.getStepFields(i)
                                for (field in fieldss) {
                                    if (field.key == "dob") {
                                        fieldParams[field.placeholder] = reformatDate(field.savedResponse.value, field.dateFormat, "MM/dd/yyyy", false)
                                    } else if (field.key == "phone") {
                                        // Phone values are taken from parseRegistrationInfo rather
                                        // than from the raw saved response.
                                        fieldParams[field.placeholder] = AppUtils.parseRegistrationInfo(field).value
                                    } else {
                                        fieldParams[field.placeholder] = field.savedResponse.value
                                    }
                                }
                            }
                            fragment.hideKeyboard()
                            // Submits the combined map with the flow id; any step number other
                            // than 0 or 1 matches no branch and does nothing.
                            fragment.viewModel.setCustomerRegistration(fieldParams, fragment.getFlowId(), false)
                        }
                    }
                }
            }

            // back
            1 -> {
                // Clamped at zero, so back on step 0 (0 - 1 = -1) stays on step 0;
                // refreshAdapterItems then rebuilds the list for that step.
                fragment.setCurrentStep(max(0, fragment.getCurrentStep() - 1))
                fragment.refreshAdapterItems()
            }
            // cancel
            else -> {
                // Any actionType other than 0 or 1 acts as cancel: record the event, then leave
                // through goBack.
                fragment.trackUserBehaviour(
                    "Account",
                    "Account Information",
                    "Click_CancelButton_CancelProcess_LinkAccount",
                    "ACC_01_04_82")
                fragment.goBack()
            }
        }
    }
}
