/*
 * Handles clicks on the contact-details screen, with behaviour picked by the action code given at
 * construction: 0 saves, 1 cancels, 2 edits the email and any other value edits the mobile number.
 * Save checks the host's email and mobile and shows a snackbar for the first one that fails. When
 * both pass, it copies them into the host's navigator and calls onNext. Each edit action opens a
 * single-field dialog prefilled from the text on screen. The dialog reports back through a
 * DialogResultListener whose type matches the field being edited.
 */
package app.demandresponse

import account.edit.ExtendedInputType
import account.edit.SingleTextFieldBuilder
import android.view.View
import app.billing5.AppHelper2
import app.ui.util.AppUtils
import app.ui.util.isInvalidText
import com.pelnelio.intellismart.mgvcl.R

class AccountFieldClickListener(
    private val host: ContactDetailsFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // Save
                // Email is checked before mobile, so when both are invalid only the email message
                // is shown.
                if (host.email.isInvalidText()) {
                    // The host's binding must be non-null, meaning its view must exist, or the
                    // forced unwrap throws.
                    AppHelper2.showSimpleSnackbar(host.binding!!.root, AppUtils.getResourceText(R.string.ML_MYACCOUNT_Txt_EmailId))
                } else if (host.mobile.isInvalidText()) {
                    AppHelper2.showSimpleSnackbar(host.binding!!.root, AppUtils.getResourceText(R.string.ML_MobileNumber))
                } else {
                    // Email goes into label and mobile into text; a null navigator skips these
                    // writes, but onNext is still attempted.
                    host.navigator?.label = host.email
                    host.navigator?.text = host.mobile
                    host.callbacks?.onNext()
                }
            }
            1 -> { // Cancel
                host.callbacks?.onCancel()
            }
            2 -> { // Edit Email
                // The dialog is prefilled from the text shown in the email row, not read from
                // host.email.
                SingleTextFieldBuilder(1).apply {
                    fieldLabel = host.getLocalizedString(R.string.ML_SETTING_Lbl_Email)
                    fieldValue = host.binding!!.emailDetail.subtitleText.text.toString() ?: ""
                    fieldType = ExtendedInputType.EMAIL
                    val emptyMessage = host.getLocalizedString(R.string.ML_GuestUser_Error_Email)
                    hasValidation = true
                    blankMessage = emptyMessage
                    val invalidMessage = host.getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID)
                    hasValidation = true
                    this.invalidMessage = invalidMessage
                    // Type 0 makes the listener write the confirmed value into host.email.
                    show(host.childFragmentManager, DialogResultListener(host = host, type = 0))
                }
            }
            else -> { // Edit Mobile
                SingleTextFieldBuilder(1).apply {
                    fieldLabel = host.getLocalizedString(R.string.ML_Mobile)
                    fieldValue = host.binding!!.mobileDetail.subtitleText.text?.toString() ?: ""
                    fieldType = ExtendedInputType.PHONE
                    val emptyMessage = host.getLocalizedString(R.string.ML_ENTER_MOBILE_NUMBER)
                    hasValidation = true
                    blankMessage = emptyMessage
                    val invalidMessage = host.getLocalizedString(R.string.ML_VALID_TEN_DIGIT_MOBILE)
                    hasValidation = true
                    this.invalidMessage = invalidMessage
                    // Type 1 makes the listener write the confirmed value into host.mobile.
                    show(host.childFragmentManager, DialogResultListener(host = host, type = 1))
                }
            }
        }
    }
}
