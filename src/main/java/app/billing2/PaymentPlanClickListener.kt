/*
 * Handles clicks on PaymentPlanFragment, with caseIndex deciding the action. Index 0 shows the
 * pay-on-time discount notice, 1 opens the payment plan enrollment module, and 2 asks the user to
 * confirm cancelling the plan. Other indexes do nothing.
 */
package app.billing2

import android.text.Html
import android.view.View
import app.ui.ViewClickListener
import app.ui.util.SessionManager
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.UiHelper
import java.util.Locale

class PaymentPlanClickListener(private val fragment: PaymentPlanFragment, private val caseIndex: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (caseIndex) {
        // Html.fromHtml parses the markup and toString keeps only its text, so the bold styling
        // does not reach the dialog.
        0 -> AlertDialogViews.showAlertDialog(Html.fromHtml("If we are able to provide you with a fixed instalment payment plan, you may still be eligible for your pay on time discount (if this discount applies to your specific energy plan). You will receive the discount as long as you pay in full before the due date on your bill.\n\n\nHowever, if you are unable to pay <b>in full</b> by the due date, the pay on time discount won’t be applied.", Html.FROM_HTML_MODE_LEGACY).toString(), fragment.requireActivity(), "Important information about pay on time discounts.")
        // Skipped while the fragment is detached, since requireContext would throw then.
        1 -> if (fragment.context != null) UiHelper.openModule(fragment.requireContext(), "ENROLL_PAYMENT_PLAN", null)
        2 -> {
            // The single %s in the last piece receives the account number.
            val template = "Are you sure you wish to cancel this payment plan? Please note that you will still be obliged to pay any outstanding bills and/or debts you have on your account. We encourage you to keep your existing payment plan if you are having difficulty paying your bills." + "Call our support team on 1800 000 000 if you are unsure about cancelling your plan." + "if you click yes, your payment plan for account number %s will be cancelled immediately. You will receive a confirmation email. If you wish to keep this payment plan, click no "
            val ui = Locale.getDefault()
            val sessionUtils = SessionManager
            // With no service address in the session, an empty account number is put into the
            // message.
            val accountNumber = sessionUtils.serviceAddress?.utilityAccountNumber ?: ""

            // Formats with the device's default locale, which matters only for locale-sensitive
            // conversions. This template has only %s.
            val message = String.format(ui, template, accountNumber)
            // Only Yes has a listener, ViewClickListener(2). No simply closes the dialog.
            AlertDialogHelper.showAlertDialog(
                message = message,
                activity = fragment.requireActivity(),
                title = "Confirmation",
                positiveButtonText = "Yes",
                positiveListener = ViewClickListener(2),
                negativeButtonText = "No"
            )
        }
        else -> {}
            }
        }
    }
