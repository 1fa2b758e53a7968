/*
 * Callback for results on the first payment-plan step, with kind choosing how p1 is read: 0 as an
 * Invoices result, 1 as a Meter, and anything else as an ErrorDetails. Every branch dismisses the
 * progress indicator before updating the fragment.
 */
package app.billing2

import api.base.ErrorDetails
import app.billing.Envelope
import app.billing.Invoices
import app.billing.Meter
import app.ui.util.AlertDialogViews
import app.ui.util.dismissProgress

class BillingResultHandler(
    private val fragment: PaymentPlanStepOneFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind){
            0-> {
                fragment.accountInfo = p1 as Invoices?
                dismissProgress()
                // An Envelope is created when missing, so envelope is non-null for the steps
                // that follow.
                if (fragment.envelope == null) {
                    fragment.envelope = Envelope()
                }
                // The text falls back to an empty string when amountDue or its name is null.
                fragment.envelope?.text = fragment.amountDue?.name ?: ""
                if (fragment.envelope != null) {
                    fragment.frequencyField.getRawText()
                }
                if (fragment.envelope != null) {
                    fragment.durationField.getRawText()
                }
                // Only the first option is used; a null or empty options list leaves body null.
                fragment.envelope?.body = fragment.accountInfo?.options?.firstOrNull()

                fragment.paymentListener?.onNext()
            }
            1->{
                fragment.amountDue = p1 as Meter?
                dismissProgress()
                fragment.refreshFields()
            }
            else -> {
                // A non-null cast, so a null p1 here throws.
                val data = p1 as ErrorDetails
                dismissProgress()
                AlertDialogViews.showAlertDialog(data.message, fragment.requireActivity())
            }
        }
    }
}
