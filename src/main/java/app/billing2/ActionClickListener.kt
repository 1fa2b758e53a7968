/*
 * Routes each click from the pre-pay bill first step to one of five outcomes picked by actionId:
 * validate the account form, cancel, show a verification-note dialog, go to the next step, or
 * finish the activity. The owner fragment's fields are read when the click happens, not when the
 * listener is built.
 */
package app.billing2

import android.view.View
import app.cache.sync.LabelHelper
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import password.FormValidator
import com.pelnelio.intellismart.mgvcl.R

class ActionClickListener(val owner: PrePayBillStepOneFragment, val actionId: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Any actionId outside 0 to 3, such as 4 or -1, falls to the else branch and closes the
        // host activity if one is attached.
        when (actionId) {
            0 -> {
                // accountFormatter must be non-null by the time action 0 is clicked, or the !!
                // throws.
                FormValidator(owner.requireContext()).apply {
                    listener = PendingTaskRunner(owner, 6)
                }.setFields(owner.accountFormatter!!.validationManager)
            }

            1 -> {
                BaseFragment.trackUserBehaviour(
                    owner,
                    "Billing",
                    "Pre Login",
                    "Click_Cancel_BackToPreLoginScreen",
                    "BIL_01_04_42"
                )
                owner.parentListener?.onCancel()
            }

            2 -> {
                AlertDialogViews.showAlertDialog(
                    message = LabelHelper.getResourceLabel(R.string.ML_OTP_VerficationNote),
                    activity = owner.requireActivity(),
                    title = LabelHelper.getResourceLabel(R.string.ml_welcome_utility)
                )
            }
            3 -> {
                owner.parentListener?.onNext()
            }
            else -> {
                owner.activity?.finish()
            }
        }
    }
}
