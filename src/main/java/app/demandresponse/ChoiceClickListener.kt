/*
 * Opens one of three option pickers or validates the energy assistance form, chosen by index.
 * Indices 0, 1 and 2 open the bill, household size and income dialogs, each reporting its choice
 * through an OptionSelectedListener whose index differs from the picker's own: 1, 2 and 0
 * respectively. Any other index (the next button uses 3) hands the three pickers' validation
 * managers to a FormValidator.
 */
package app.demandresponse

import android.view.View
import app.chooser.ItemSelectionBuilder2
import com.pelnelio.intellismart.mgvcl.R
import app.billing2.ActionHandler
import password.FormValidator

class ChoiceClickListener(
    val owner: EnergyAssistanceFragment,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val dialog = ItemSelectionBuilder2()
                dialog.pageTitle = owner.getLabel(R.string.ML_Typical_monthly_energy)
                dialog.configure(owner.billList, OptionSelectedListener(owner, 1), owner.billOptions)
                dialog.show(owner.childFragmentManager)
            }
            1 -> {
                val dialog = ItemSelectionBuilder2()
                dialog.pageTitle = owner.getLabel(R.string.ML_lowincome_householdsizes)
                dialog.configure(owner.householdSizeList, OptionSelectedListener(owner, 2), owner.householdSizeOptions)
                dialog.show(owner.childFragmentManager)
            }
            2 -> {
                val dialog = ItemSelectionBuilder2()
                dialog.pageTitle = owner.getLabel(R.string.ML_lowincome_Householdinc)
                dialog.configure(owner.incomeList, OptionSelectedListener(owner, 0), owner.incomeOptions)
                dialog.show(owner.childFragmentManager)
            }
            else -> {
                // Checks the three pickers; the listener is told about the result
                val validator = FormValidator(owner.requireActivity())
                validator.listener = ActionHandler(owner, 6)
                // All three pickers are dereferenced with !!, so they must have been created in
                // onViewCreated before this click can run.
                validator.setFields(
                    owner.billPicker!!.validationManager,
                    owner.householdSizePicker!!.validationManager,
                    owner.incomePicker!!.validationManager
                )
            }
        }
    }
}
