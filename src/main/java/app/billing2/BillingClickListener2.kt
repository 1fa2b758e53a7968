/*
 * Handles clicks on the registration screen, with kind choosing one of three actions: 0 opens a
 * date-of-birth picker, 1 shows a tooltip alert, and any other value validates the form. The
 * fragment's validators, binding and date format are read directly, so they must be set up before
 * a click arrives.
 */
package app.billing2

import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.SelectionListener
import app.ui.util.hideKeyboard
import app.ui.util.isValidText
import app.ui.util.showDatePicker
import android.view.View
import com.pelnelio.scm.application.widget.SCMRadioButton
import password.FieldValidation
import password.FormValidator
import java.util.Date

class BillingClickListener2(
    private val fragment: LanneTraRegistrationFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                view?.hideKeyboard()
                val ctx = view!!.context
                // Defaults to today. It is replaced by the parsed date only when the field's raw
                // text passes isValidText; otherwise the picker opens on the current date.
                var defDate: Date? = Date()
                if (fragment.dateOfBirthValidator?.getRawText().isValidText()) {
                    defDate = AppUtils.parseDate(
                        fragment.dateOfBirthValidator?.getRawText() ?: "",
                        fragment.dateFormat
                    )
                }
                val custom = Date()
                showDatePicker(
                    fragment.childFragmentManager,
                    SelectionListener(fragment, 2),
                    "Date of Birth",
                    null,
                    custom,
                    defDate
                )
            }

            1 -> {
                AlertDialogViews.showAlertDialog(
                    AppUtils.getMessageByControlId("ML_Prelogin_Ebill_tooltip"),
                    fragment.requireActivity()
                )
            }

            else -> {
                val list = arrayListOf<FieldValidation>()
                // Each !! throws if that validator is still null. Customer number and postcode are
                // always checked, and exactly one of date of birth or ABN is added, depending on
                // whether dobRadio is checked.
                list.add(fragment.customerNumberValidator!!.validationManager)
                list.add(fragment.postcodeValidator!!.validationManager)
                if ((fragment.binding.dobRadio as SCMRadioButton).isChecked) {
                    list.add(fragment.dateOfBirthValidator!!.validationManager)
                } else {
                    list.add(fragment.abnValidator!!.validationManager)
                }
                FormValidator(fragment.requireContext()).apply {
                    listener = PendingTaskRunner(fragment, 3)
                    setValidations(list)
                }
            }
        }
    }
}
