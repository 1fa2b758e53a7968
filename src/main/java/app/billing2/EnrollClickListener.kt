/*
 * Handles three click actions of DirectDebitFragment in one listener, choosing the action by the
 * index given at construction. Index 0 validates the form, index 1 opens a date of birth picker,
 * and any other index shows a tooltip alert.
 */
package app.billing2

import android.view.View
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.SelectionListener
import app.ui.util.hideKeyboard
import app.ui.util.isValidText
import app.ui.util.showDatePicker
import com.pelnelio.scm.application.widget.SCMRadioButton
import password.FieldValidation
import password.FormValidator
import java.util.Date

class EnrollClickListener(private val owner: DirectDebitFragment, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // The customer number and post code are always validated. The third check follows
                // the radio choice: date of birth when dobRadio is checked, ABN otherwise. Each
                // field is dereferenced with !!, so it must exist before the click.
                val validations: ArrayList<FieldValidation> = arrayListOf()
                validations.add(owner.customerNumberField!!.validationManager)
                validations.add(owner.postCodeField!!.validationManager)
                if ((owner.binding.dobRadio as SCMRadioButton).isChecked) {
                    validations.add(owner.dateOfBirthField!!.validationManager)
                } else {
                    validations.add(owner.abnField!!.validationManager)
                }
                // The listener is attached before setValidations is called, so it is in place when
                // the validations are handed over.
                FormValidator(owner.requireContext()).also { validator ->
                    validator.listener = PendingTaskRunner(owner, 2)
                }.setValidations(validations)
            }

            1 -> {
                view?.let {
                    it.hideKeyboard()
                }
                // The picker opens on the date already in the field, parsed with the fragment's
                // dateFormat, or on today when the field is blank.
                val selectedDate: Date = if (owner.dateOfBirthField?.getRawText().isValidText())
                    AppUtils.parseDate(
                        owner.dateOfBirthField?.getRawText().orEmpty(),
                        owner.dateFormat
                    )
                else
                    Date()

                val currentDate = Date()
                showDatePicker(
                    owner.childFragmentManager, SelectionListener(owner, 1),
                    "Date of Birth",
                    null, currentDate, selectedDate
                )
            }

            else -> {
                AlertDialogViews.showAlertDialog(
                    AppUtils.getMessageByControlId("ML_Prelogin_Ebill_tooltip"), owner.requireActivity()
                )
            }
        }
    }
}
