/*
 * Handles clicks on the payment plan form, with methodCall choosing the action. 0 opens a start
 * date picker, 1 a duration chooser, 2 a frequency chooser, and 3 builds a FormValidator over four
 * fields; any other value calls paymentListener's onCancel. The choosers come prefilled with the
 * current selection and report back through ValueListener, tagged 0 for duration and 1 for
 * frequency.
 */
package app.billing2

import android.view.View
import app.billing5.BillingUtils
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem2
import app.ui.util.SelectionListener
import app.ui.util.showDatePicker
import password.FormValidator
import java.util.ArrayList
import java.util.Date

class PlanClickListener(
    val fieldName: PaymentPlanStepOneFragment,
    val methodCall: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fieldName.apply {
            when (methodCall) {
                // The picked date goes back to the fragment through SelectionListener mode 3.
                0 -> showDatePicker(
                    childFragmentManager,
                    SelectionListener(this, 3),
                    "Start Date",
                    Date(),
                    null,
                    Date()
                )

                1 -> {
                    // Nothing opens until a frequency is chosen. A weekly frequency, matched by
                    // title ignoring case, offers shortPlanDurations, and any other offers
                    // longPlanDurations.
                    if (selectedFrequency != null) {
                        val defaultContacts = ArrayList<OptionItem2>()
                        var defaultDepositAccount: OptionItem2? = null
                        (if (PaymentPlanStepOneFragment.weekly.title.equals(
                                selectedFrequency?.title,
                                true
                            )
                        ) shortPlanDurations else longPlanDurations).forEach {
                            defaultContacts.add(it)
                            // The option whose title matches the current duration is preselected;
                            // if none matches, the chooser opens with nothing selected.
                            if (it.title.equals(selectedDuration?.title, true)) {
                                defaultDepositAccount = it
                            }
                        }

                        ItemSelectionBuilder2().apply {
                            pageTitle = "Select Plan Duration"
                            configureSelection(defaultContacts, ValueListener(fieldName, 0), defaultDepositAccount)
                        }.show(childFragmentManager)
                    }

                }

                2 -> {
                    val defaultContacts = ArrayList<OptionItem2>()
                    var defaultDepositAccount: OptionItem2? = null
                    // Every frequency is listed, and the current one is preselected by a title
                    // match that ignores case.
                    frequencies.forEach {
                        defaultContacts.add(it)
                        if (it.title.equals(selectedFrequency?.title, true)) {
                            defaultDepositAccount = it
                        }
                    }

                    ItemSelectionBuilder2().apply {
                        pageTitle = "Select Frequency"
                        configureSelection(defaultContacts, ValueListener(fieldName, 1), defaultDepositAccount)
                    }.show(childFragmentManager)
                }

                3 -> {
                    // The validator covers the amount, start date, frequency and duration fields,
                    // and its listener is BillingUtils mode 0.
                    FormValidator(requireActivity()).apply {
                        listener = BillingUtils(0)
                        setFields(
                            amountToPaidField.validationManager, startDateField.validationManager,
                            frequencyField.validationManager, durationField.validationManager
                        )
                    }
                }

                else -> paymentListener?.onCancel()
            }
        }
    }
}
