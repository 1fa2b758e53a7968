/*
 * Receives the outcome of a bill payment, with the integer variant choosing how the argument is
 * read. Variants 0 to 2 take a PaymentResult and show a success screen. Any other variant takes a
 * PaymentResponse and, when the fragment's payment mode is 1, reports a decline to it. The success
 * path dismisses progress, fills a localized template, logs an analytics event and shows
 * SuccessFragment with a FinishActivityAction carrying the same variant.
 */
package app.billing2

import app.billing.PaymentResult
import app.success.SuccessFragment
import adapterdelegates.PaymentResponse
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R

class PaymentSuccessLambda(
    val fragment: PayBillFragment,
    val type: Int
) : (Any?) -> Unit {

    fun onPaymentSuccess(result: PaymentResult) {
        // the dialog's close action uses the same variant as this callback
        val actionType = when (type) {
            0 -> 0
            1 -> 1
            else -> 2
        }
        AppUtils2.dismissProgress()
        // If the fragment has no context, only the progress indicator is dismissed and no success
        // screen is shown.
        if (fragment.context != null) {
            // The currency format is removed from the template before the amount goes in, so the
            // placeholder takes only the formatted number. [amount] is matched ignoring case,
            // while [emailaddress] must match exactly.
            val successTemplate = StringUtils.getLabel(R.string.ML_PAYMENT_SUCCESS_XX)
                .replace(AppUtils.getCurrencyFormat(), "", false)
                .replace("[amount]", UiHelper.formatAmount(2, fragment.totalAmount), true)
            // A missing account or email leaves an empty string in the message.
            val email = fragment.payBillData.account?.emailId ?: ""
            val message = successTemplate.replace("[emailaddress]", email, false)
            val account = fragment.payBillData.account
            // The log reports paymentAmount, while the message shown uses totalAmount.
            fragment.logEvent(
                "Billing",
                "Pre Login",
                "Click_Submit_PayBillSuccessDeclineScreen",
                "BIL_01_02_47",
                "Payment was made successfully",
                "Account Number: " + account?.accountNumber + "; Payment of Amount " +
                    UiHelper.formatAmount(2, fragment.paymentAmount) + " was made successfully"
            )
            val builder = SuccessInfoBuilder()
            builder.details = fragment.buildReceiptDetails(result)
            builder.setSubtitle(StringUtils.getLabel(R.string.ML_Billing_Lbl_TransactionID) + "#: " + result.transactionId)
            builder.title = StringUtils.getLabel(R.string.ML_Payment_Success)
            builder.message = message
            val bundle = builder.build()
            SuccessFragment.show(fragment.childFragmentManager, bundle, FinishActivityAction(fragment, actionType))
        }
    }

    override fun invoke(o: Any?) {
        when (type) {
            0, 1, 2 -> onPaymentSuccess(o as PaymentResult)
            else -> {
                // The cast throws ClassCastException for any other argument type. The response's
                // contents are not read.
                o as PaymentResponse
                AppUtils2.dismissProgress()
                if (fragment.paymentMode == 1) {
                    fragment.onPaymentDeclined()
                }
            }
        }
    }
}
