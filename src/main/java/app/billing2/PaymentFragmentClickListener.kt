/*
 * Handles clicks for the auto-pay enrollment step, with the constructor's action code choosing the
 * effect: confirm the selection, cancel, open the payment-method screen, or show a payment-date
 * dialog. The listener keeps no state of its own. It reads and writes the fragment's
 * selectedPaymentMethod, selectedOption and preselectedArgs, and hands navigation to the
 * fragment's host.
 */
package app.billing2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.billing.Card
import app.cache.sync.LabelHelper
import app.efficiency.report.ActivityTag
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity

internal class PaymentFragmentClickListener(
    private val fragment: EnrollAutoPayStepOneFragment, private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // continue with the selected payment method and option
                fragment.apply {
                    // A click with no method, no option or a paymentType of 0 returns without
                    // navigating.
                    if (selectedPaymentMethod == null || selectedOption == null || selectedPaymentMethod!!.paymentType == 0) {
                        return
                    }
                    if (preselectedArgs == null) {
                        // The Card is created on first use so the assignments below have a target.
                        preselectedArgs = Card()
                    }
                    // store the chosen method and option in the preselected args
                    preselectedArgs?.run {
                        details = selectedPaymentMethod
                        // A missing title or subtitle is stored as an empty string.
                        title = selectedOption?.title ?: ""
                        subtitle = selectedOption?.subtitle ?: ""
                    }
                    // onNext runs only after preselectedArgs is filled, so the next step sees the
                    // current choice.
                    host?.onNext()
                }
            }
            1 -> {
                // go back
                fragment.apply {
                    host?.onCancel()
                }
            }
            2 -> {
                // open the payment method screen

                val activity: Activity = fragment.requireActivity()
                val bundle: Bundle = ActivityTag.createBundle(
                    2,
                    AppUtils.getAccountTypeCode(),
                    3,
                    1,
                    402
                )

                // The fragment's activityResultLauncher receives the result of the payment-method
                // screen, not this listener.
                fragment.activityResultLauncher.launch(Intent(activity, PaymentMethodActivity::class.java).apply {
                    putExtras(bundle)
                })
            }
            else -> {
                // payment-date selector

                fragment.apply {
                    // Any action other than 0, 1 or 2, such as 3, reaches this branch.
                    val optionDialog = OptionDialogLauncher(2).also {
                        it.pageTitle = LabelHelper.getLabel(R.string.ML_Select_Payment_date)
                        it.buttonTitle = getLocalizedString(R.string.ML_Common_Done)
                    }
                    // The dialog gets the options, dismiss listener and current selection before
                    // it is shown.
                    OptionDialogLauncher.configure(optionDialog, options, dismissListener, selectedOption)
                    optionDialog.show(childFragmentManager)
                }
            }
        }
    }
}
