/*
 * Handles clicks for PreLoginMakePaymentFragment, with kind choosing the action. Kind 0 shows the
 * disclaimer alert. Kind 1 hands the amount, primary phone and email fields to a FormValidator
 * whose results go to PendingTaskRunner. Any other kind goes back.
 */
package app.billing2

import android.app.Activity
import android.text.Html
import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

class PaymentClickListener(private val owner: PreLoginMakePaymentFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val formBinding = owner.binding
                val disclaimerView: View? = formBinding.tvDisclaimer
                // Needs a disclaimer view whose context is an Activity; a null view makes this
                // cast throw.
                val activity = disclaimerView?.context as Activity
                val title = LabelHelper.getResourceLabel(R.string.ML_MAKE_PAYMENT_BILL_Lbl_Disclaimer)
                // The label is parsed as HTML and turned back into a string, so the alert shows
                // plain text without tags.
                AppUtils.showAlertDialog(Html.fromHtml(LabelHelper.getResourceLabel(R.string.ML_Emergency_Disclaimer), Html.FROM_HTML_MODE_LEGACY).toString(),
                        activity, title)
            }
            1 -> {
                val formValidator = FormValidator(owner.requireContext())
                // Validation outcomes are reported to PendingTaskRunner with kind 5.
                formValidator.listener = PendingTaskRunner(owner, 5)
                // All three fields must exist; a missing one throws before the validator is given
                // any field.
                val amountField = owner.amountField ?: throw NullPointerException()
                val primaryPhoneField = owner.primaryPhoneField ?: throw NullPointerException()
                val emailField = owner.emailField ?: throw NullPointerException()
                val fieldValidationArr = listOf(amountField.validationManager, primaryPhoneField.validationManager,
                        emailField.validationManager).toTypedArray()
                // Fields go to the validator in the order amount, phone, email.
                formValidator.setFields(*fieldValidationArr)
            }
            else -> {
                // When the fragment is detached, activity is null and the click does nothing.
                owner.activity?.onBackPressed()
            }
        }
    }
}
