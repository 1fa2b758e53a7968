/*
 * Handles clicks on the first text-to-pay enrollment step, with kind picking the action. A click
 * can validate the phone field, cancel the step, open the reminder-date chooser, or start one of
 * two payment-method activities whose result returns through the fragment's
 * activityResultLauncher. Every branch reads its state from the same
 * EnrollTextToPayStepOneFragment, so that fragment's views and launcher must be set up before a
 * click arrives.
 */
package app.billing.textpay

import android.content.Intent
import android.view.View
import app.billing2.ActionHandler
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import password.FormValidator
import app.efficiency.report.ActivityResultCode
import app.efficiency.report.ActivityTag
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.cache.sync.LabelHelper
import app.ui.util.ChildFragmentHelper

class TextToPayClickListener(val fragment: EnrollTextToPayStepOneFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds 0 to 3 are explicit. Any other value, negatives included, opens the
        // new-payment-method screen.
        when (kind) {
            0 -> {
                val currentFragment = fragment
                val context = view.context
                val validator = FormValidator(context)
                // The validation outcome goes to ActionHandler with kind 2 instead of being
                // returned here. phoneNumberInput!! throws if the field is not bound.
                validator.listener = ActionHandler(currentFragment, 2)
                validator.validate(
                    listOf(currentFragment.phoneNumberInput!!.validation)
                )
            }

            1 -> {
                val fragment3 = fragment
                fragment3.trackUserBehaviour(
                    "Billing",
                    "Text to Pay",
                    "Click_Cancel_OpenTextToPayPage",
                    "BIL_01_04_26"
                )
                // With no host set, the cancel is only tracked and nothing else happens.
                val stepperHost = fragment3.callbackHost
                if (stepperHost != null) {
                    stepperHost.onFailure()
                }
            }

            2 -> {
                val fragment4 = fragment
                val companion2 = ItemSelectionBuilder2()
                companion2.pageTitle = LabelHelper.getLabel(R.string.ML_Select_textTo_PayDate)
                // Only the OptionItem entries of menuItems reach the chooser. The current
                // reminderData is passed along with clickCallback, which receives the pick.
                companion2.setItems(ArrayList(fragment4.menuItems.filterIsInstance<OptionItem>()), fragment4.clickCallback, fragment4.reminderData)
                companion2.show(fragment4.childFragmentManager)
            }

            3 -> {
                val fragment2 = fragment
                val requireActivity = fragment2.requireActivity()
                val bundle = ActivityTag.createBundle(2, ChildFragmentHelper.getSelectedAccount(), 4, 3, 402)
                val intent = Intent(requireActivity, PaymentMethodActivity::class.java)
                intent.putExtras(bundle)
                // Launching through the fragment's launcher rather than startActivity lets the
                // fragment receive the chosen method as an activity result.
                fragment2.activityResultLauncher.launch(intent)
            }

            else -> {
                val fragment5 = fragment
                val companion5 = NewPaymentMethodActivity.Companion
                val requireActivity2 = fragment5.requireActivity()
                val bundle2 = ActivityResultCode.buildBundle(
                    companion5, null, 2, ChildFragmentHelper.getSelectedAccount(), 0, 4, 104
                )
                fragment5.activityResultLauncher.launch(companion5.createIntent(requireActivity2, bundle2))
            }
        }
    }
}
