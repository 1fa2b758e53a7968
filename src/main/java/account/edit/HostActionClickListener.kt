/*
 * Routes button clicks of a SingleTextFieldDialog by actionId. Ids 0 and 1 dismiss, 2 shows the
 * dialog's infoText in an alert, 3 submits, and any other id notifies cancelListener and then
 * dismisses. Submitting either runs a FormValidator whose SaveNicknameCallback mode depends on the
 * field type, or calls submitValue directly when no validation applies.
 */
package account.edit

import account.edit.ExtendedInputType
import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AlertDialogViews
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

class HostActionClickListener(
    private val host: SingleTextFieldDialog,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                host.dismiss()
            }

            1 -> {
                host.dismiss()
            }

            2 -> {
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    activity = host.requireActivity(),
                    title = LabelHelper.getResourceLabel(R.string.Common_Message),
                    message = host.infoText,
                )
            }

            3 -> {
                when (host.fieldType) {
                    ExtendedInputType.USERNAME, ExtendedInputType.EMAIL -> {
                        FormValidator(view.context).apply {
                            // Username and email forms validate both the password and primary
                            // fields with callback mode 0. Both fields must be non-null here, or
                            // the !! throws.
                            listener = SaveNicknameCallback(host, 0)
                        }.setFields(host.passwordField!!.validationManager, host.primaryField!!.validationManager)
                    }

                    else -> {
                        // For ALT_EMAIL, validation runs only when the primary field already has
                        // valid text. Other types always qualify, so requiresValidation alone
                        // decides whether to validate or call submitValue.
                        val isValid = if (host.fieldType == ExtendedInputType.ALT_EMAIL) {
                            host.primaryField?.getRawText().isValidText()
                        } else {
                            true
                        }
                        if (host.requiresValidation && isValid) {
                            FormValidator(view.context).apply {
                                listener = SaveNicknameCallback(host, 1)
                            }.setFields(host.primaryField!!.validationManager)
                        } else {
                            host.submitValue()
                        }
                    }
                }
            }

            else -> {
                // Only this fallback branch notifies cancelListener; actions 0 and 1 dismiss
                // without it.
                host.cancelListener?.onDismiss()
                host.dismiss()
            }
        }
    }
}
