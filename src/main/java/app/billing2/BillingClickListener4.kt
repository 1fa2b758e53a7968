/*
 * Handles clicks for three actions on the budget bill screen, chosen by the mode given at
 * construction. Mode 0 stores the notification choice on the fragment, logs analytics events and
 * starts form validation. Mode 1 closes the host activity. Any other mode hides the keyboard and
 * asks the view model to undo its changes.
 */
package app.billing2

import android.view.View
import password.FormValidator

internal class BillingClickListener4(
    private val owner: BudgetMyBillFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                run {
                    val budgetMyBillFragment = this.owner
                    val notificationSwitch = budgetMyBillFragment.notificationCheckBox
                    // A checked box gives 1; an unchecked or absent box gives 0, so a missing
                    // checkbox counts as off.
                    val mSelectedBudgetId: Int? =
                        if (notificationSwitch != null && notificationSwitch.isChecked) 1 else 0
                    budgetMyBillFragment.selectedBudgetId = mSelectedBudgetId
                    if (mSelectedBudgetId == 1) {
                        owner.trackUserBehaviour(
                            "Billing",
                            "Budget My Bill",
                            "Click_ON_TurnOffNotification",
                            "BIL_01_02_38"
                        )
                    } else {
                        val budgetMyBillFragment2 = this.owner
                        // This branch runs only when the value stored just above is not 1.
                        if (budgetMyBillFragment2.selectedBudgetId == 0) {
                            budgetMyBillFragment2.trackUserBehaviour(
                                "Billing",
                                "Budget My Bill",
                                "Click_OFF_TurnOnNotification",
                                "BIL_01_02_39"
                            )
                        }
                    }
                    // This event is logged on every mode-0 click, after whichever notification
                    // event applies.
                    owner.trackUserBehaviour(
                        "Billing",
                        "Budget My Bill",
                        "Click_SetBudget_SetBillBudget",
                        "BIL_01_02_40"
                    )
                    // Validate the budget input before the budget is saved
                    val formValidator = FormValidator(view.context)
                    // The validation result goes to PendingTaskRunner in its mode 1.
                    formValidator.listener = PendingTaskRunner(owner, 1)
                    // manualSetEditor must be non-null here, or the !! throws before validation
                    // starts.
                    formValidator.setFields(budgetMyBillFragment.manualSetEditor!!.validationManager)
                }
            }
            1 -> owner.activity?.finish()
            else -> run {
                this.owner.hideKeyboard()
                val viewModel = this.owner.viewModel
                // With no view model, this path only hides the keyboard.
                if (viewModel != null) {
                    viewModel.undoModel()
                }
            }
        }
    }
}
