/*
 * Receives the date a Material date picker confirmed, as a Long, and routes it by an integer kind
 * to one of several targets. Kind 0 treats the target as a callback lambda and passes the raw
 * selection through. Kinds 1 to 5 cast the target to a specific fragment or input controller,
 * build a Date, and write a formatted string into that target's field; some kinds also store the
 * Date on the fragment. A target that does not match its kind fails with ClassCastException at the
 * cast.
 */
package app.ui.util

import app.account.guest.GuestUserFragment
import account.paperless.MailingAddressFragment
import app.billing2.DirectDebitFragment
import app.billing2.LanneTraRegistrationFragment
import app.billing2.PaymentPlanStepOneFragment
import app.input.InputFieldController
import com.braintreepayments.api.k_2
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

// Passes a confirmed date picker selection on; kind selects what the target is
class SelectionListener(
    private val target: Any,
    private val kind: Int
) : MaterialPickerOnPositiveButtonClickListener<Long> {

    /**
     * A selection from a Material date picker is milliseconds since the epoch. This is why each
     * branch wraps it in Date(...).
     */
    override fun onPositiveButtonClick(selection: Long?) {
        when (kind) {
            0 -> {
                // The cast is unchecked, so a lambda of the wrong shape fails only when it is
                // invoked. A null selection reaches it unchanged.
                @Suppress("UNCHECKED_CAST")
                (target as (Long?) -> Unit).invoke(selection)
            }

            1 -> {
                val fragment = target as DirectDebitFragment
                val field = fragment.dateOfBirthField
                // The selection is read with !! only when the field exists, so a missing field
                // skips both the conversion and the formatting.
                if (field != null) {
                    val formattedDate = formatDate(fragment.dateFormat, Date(selection!!))
                    field.applyText(formattedDate)
                }
            }

            2 -> {
                val fragment = target as LanneTraRegistrationFragment
                val validator = fragment.dateOfBirthValidator
                if (validator != null) {
                    val formattedDate = formatDate(fragment.dateFormat, Date(selection!!))
                    validator.applyText(formattedDate)
                }
            }

            3 -> {
                val fragment = target as PaymentPlanStepOneFragment
                // The new start date is stored first, and only then is refreshFields called.
                fragment.startDate = Date(selection!!)
                fragment.refreshFields()
            }

            4 -> {
                val fragment = target as GuestUserFragment
                k_2.i("DatePicker Activity", "Date String = ${Date(selection!!)}")
                val invitationDate = Date(selection)
                fragment.invitationDate = invitationDate
                // Unlike the other fragment branches, this one uses a fixed pattern rather than a
                // format stored on the fragment.
                fragment.accessPeriodField?.applyText(formatWithPattern("MMM dd, yyyy", invitationDate))
            }

            5 -> {
                val validator = target as InputFieldController
                // This is the only branch that checks for a null selection: a null leaves the
                // controller untouched.
                if (selection != null) {
                    val date = Date(selection)
                    validator.applyText(formatWithPatternUs(AppUtils.getDateFormatPattern(), date))
                }
            }

            else -> {
                // Every kind outside 0 to 5, for example 6 or -1, ends up here and is cast to
                // MailingAddressFragment.
                val fragment = target as MailingAddressFragment
                k_2.i("DatePicker Activity", "Date String = ${Date(selection!!)}")
                val expiryDate = Date(selection)
                fragment.expiryDate = expiryDate
                fragment.expiryDateField?.applyText(formatDefault(expiryDate))
            }
        }
    }
}
