/*
 * Handles the result of a registration lookup. On success it replaces the fragment's pending items
 * with the returned bills. If at least one bill came back, it opens the "E_BILL_STEP_2" module
 * with a customer bundle built from the form's validators. Both branches dismiss the progress
 * indicator before doing anything else.
 */
package app.billing2

import com.pelnelio.scm.module.billing.model.EBillData
import api.base.ErrorDetails
import app.ui.util.AppUtils2
import app.ui.util.DialogUtils
import app.ui.util.reformatDate
import com.pelnelio.scm.application.widget.SCMRadioButton

/**
 * Shared callback whose variant picks the argument type. Type 0 receives the list of EBillData on
 * success. Any other type receives an ErrorDetails and only shows its message.
 */
class LanneTraRegistrationLambda(
    val fragment: LanneTraRegistrationFragment,
    val type: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                val list = o as ArrayList<EBillData>
                AppUtils2.dismissProgress()
                val pendingItems = fragment.pendingItems
                pendingItems.clear()
                pendingItems.addAll(list)

                // The raw date of birth is converted from the fragment's date format to
                // MM/dd/yyyy. A null validator passes an empty string to the converter.
                var dateOfBirth = reformatDate(
                    fragment.dateOfBirthValidator?.getRawText() ?: "",
                    fragment.dateFormat,
                    "MM/dd/yyyy",
                    false
                )
                // 2 when the second registration option is selected, 1 otherwise
                val optionType =
                    if ((fragment.binding.abnRadio as SCMRadioButton).isChecked) 2 else 1
                // Unlike the date of birth, these three values need their validators. A null
                // validator or null raw text throws a NullPointerException here.
                var abn: String = fragment.abnValidator?.getRawText()!!
                val customerNumber: String = fragment.customerNumberValidator?.getRawText()!!
                val postcode: String = fragment.postcodeValidator?.getRawText()!!
                // Only one identifier is sent. Option 2 keeps abn and blanks the date of birth,
                // and option 1 keeps the date of birth and blanks abn.
                if (optionType != 2) {
                    abn = ""
                } else {
                    dateOfBirth = ""
                }

                // An empty result still clears pendingItems, but there is no navigation and no
                // message.
                if (pendingItems.size > 0) {
                    fragment.fragmentCommListener?.showModule(
                        LanneTraFragment.createCustomerBundle(
                            customerNumber,
                            postcode,
                            optionType.toString(),
                            dateOfBirth,
                            abn,
                        ),
                        "E_BILL_STEP_2"
                    )
                }
            }

            else -> {
                val error = o as ErrorDetails
                AppUtils2.dismissProgress()
                DialogUtils.showAlertDialog(error.message, fragment.requireActivity())
            }
        }
    }
}
