/*
 * Checks one input string against a screen or field spec, with the rule picked by the integer kind
 * fixed at construction and the message passed on to ErrorResult. The secondary constructors each
 * pair a target type with its kind (2 for the outage report, 6 for the usage filter sheet, 4 for
 * registration fields). Kinds 0, 1, 3 and 5 come only through the primary constructor. isValid
 * casts target by kind, so a target of the wrong type throws ClassCastException, and every kind
 * above 5 falls to the usage filter branch.
 */
package account.edit

import account.paperless.NameEditFragment
import app.calendar.UsageFilterBottomSheet
import app.error2.ErrorResult
import app.outage.AddressForm
import app.outage.address.ReportOutageFragment
import app.registration.FormFieldSpec
import app.registration.RegistrationField
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import com.pelnelio.scm.application.widget.SCMCheckBox
import password.PasswordValidator
import profile.SecurityQuestionDialogFragment
import validation.ParcelReader

// kind selects the screen or field spec held in target whose input is checked
internal class FieldValidator(
    message: String,
    private val kind: Int,
    private val target: Any,
) : ErrorResult(message) {

    constructor(fragment: ReportOutageFragment) : this(
        "Please select property address.",
        2,
        fragment
    )

    constructor(bottomSheet: UsageFilterBottomSheet) : this(
        "", 6, bottomSheet
    )

    constructor(message: String, field: RegistrationField) : this(
        message, 4, field
    )

    override fun isValid(input: String): Boolean {
        when (kind) {
            0 -> {
                val dialog = target as EmailTextFieldDialogFragment
                // a checked box accepts the value even when unchanged
                if (dialog.accountRights != null &&
                    dialog.accountRights!!.isCheckBoxVisible &&
                    (dialog.binding.h as SCMCheckBox).isChecked) {
                    return true
                }

                if (dialog.fieldValue.equals(input, ignoreCase = false)) {
                    return false
                }
                return true
            }

            1 -> {
                val dialog = target as SecurityQuestionDialogFragment
                // The check ignores input; -1 means no question has been chosen.
                return dialog.selectedQuestionId != -1
            }

            2 -> {
                val fragment = target as ReportOutageFragment
                // Type 2 needs AddressForm with a valid street name and zip code, and type 1 is
                // always accepted. A null selection or any other type is rejected.
                when (fragment.selectedItem?.type) {
                    2 -> {
                        val accountData = fragment.selectedItem?.value as? AddressForm
                        return accountData != null && isValidText(accountData.streetName) && isValidText(accountData.zipCode)
                    }
                    1 -> {
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }

            3 -> {
                val field = target as FormFieldSpec
                // A checked field must match the format. An unchecked one also accepts input that
                // isInvalidText flags, which makes the field optional.
                return if (field.isChecked()) {
                    ParcelReader.isValidFormat(input)
                }else {
                    isInvalidText(input) || ParcelReader.isValidFormat(input)
                }
            }

            4 -> {
                val field = target as RegistrationField
                // A new validator is built from the field's five flags on every call.
                val passwordValidator = PasswordValidator(
                    field.isReadOnly, field.isHidden,
                    field.isMultiline, field.isDropdown, field.isValidated
                )
                return passwordValidator.isValid(input)
            }

            5 -> {
                val fragment = target as NameEditFragment
                if (fragment.accountRights?.isCheckBoxVisible == true && (fragment.binding!!.c as SCMCheckBox).isChecked) {
                    return true
                }
                // If serviceAddress or its displayName is null, Kotlin's nullable equals gives
                // false for the non-null input, so the input is accepted.
                if (fragment.serviceAddress?.displayName.equals(input, ignoreCase = false)) {
                    return false
                }
                return true
            }

            else -> {
                // Only whether a month selector is set decides the result; input is ignored.
                val dialogFragment = target as UsageFilterBottomSheet
                return dialogFragment.monthSelector != null
            }
        }
    }
}
