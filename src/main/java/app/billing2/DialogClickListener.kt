/*
 * Handles clicks for PayBillStepOneFragment: type 0 validates the amount fields and reports to
 * PendingTaskRunner type 4, while any other type presses back.
 */
package app.billing2

import android.view.View
import password.FormValidator

class DialogClickListener(
    private val fragment: PayBillStepOneFragment,
    private val type: Int
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (this.type) {
            0 -> {
                val validator = FormValidator(fragment.requireContext())
                validator.listener = PendingTaskRunner(fragment, 4)
                // amountFormatter must be non-null by this click.
                validator.setFields(fragment.amountFormatter!!.validationManager)
            }
            else ->{
                fragment.activity?.onBackPressed()
            }
        }
    }
}
