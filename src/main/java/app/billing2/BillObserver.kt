/*
 * Handles results for DirectDebitFragment, with kind choosing the branch. Kind 0 gets the
 * account-holder list. It dismisses the progress indicator and replaces the owner's
 * accountHolders. It then reads the customer number, postcode and one identifier from the form and
 * opens step 2. Any other kind treats the data as ErrorDetails and shows its message in an alert.
 */
package app.billing2

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.ui.util.AppUtils
import app.ui.util.reformatDate
import app.ui.util.AppUtils2
import com.pelnelio.scm.application.widget.SCMRadioButton

class BillObserver(private val owner: DirectDebitFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val options = data as ArrayList<*>
                AppUtils2.dismissProgress()
                val accountHolders = owner.accountHolders
                accountHolders.clear()
                accountHolders.addAll(options)
                // Converts the date of birth from owner.dateFormat to MM/dd/yyyy; a missing field
                // gives empty raw text.
                var f = reformatDate(owner.dateOfBirthField?.getRawText() ?: "", owner.dateFormat, "MM/dd/yyyy", false)
                // The ID is 2 when the ABN radio is checked and 1 otherwise, which means date of
                // birth.
                val selectedRadioButtonId = when ((owner.binding.abnRadio as SCMRadioButton).isChecked) {
                    true -> 2
                    else -> 1
                }
                var abn = owner.abnField?.getRawText()!!
                val customerNumber = owner.customerNumberField?.getRawText()!!
                val postcode = owner.postCodeField?.getRawText()!!
                // Only the chosen identifier is passed on; with ABN checked, ID 2 empties the
                // date.
                when (selectedRadioButtonId) {
                    1 -> abn = ""
                    2 -> f = ""
                }

                // An empty list opens no step, and the progress indicator is already gone.
                if (accountHolders.size > 0) {
                    owner.fragmentCommListener
                        ?.showModule(
                            AutoPayFragment
                                .createBundle(customerNumber, postcode, selectedRadioButtonId.toString(), f, abn),
                            "DIRECT_DEBIT_STEP_2"
                        )
                }
            }

            else -> {
                val errors = data as ErrorDetails
                AppUtils2.dismissProgress()
                AppUtils.showAlertDialog(errors.message, owner.requireActivity())
            }
        }
    }
}
