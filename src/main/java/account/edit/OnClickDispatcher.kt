/*
 * Handles one kind of click in the email text field dialog, chosen by actionId: 0 and 1 close it,
 * 2 shows the info text in an alert, 3 submits, and any other id logs a cancel event before
 * closing. A submit either calls host.submit() directly or gives the validation managers to a
 * FormValidator, whose RefreshCallback receives the result.
 */
package account.edit

import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

internal class OnClickDispatcher(
    private val host: EmailTextFieldDialogFragment,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> host.closeDialog()
            1 -> host.closeDialog()
            // info alert
            2 -> {
                AppUtils.showAlertDialog(
                    host.infoText,
                    host.requireActivity(),
                    LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }
            // submit
            3 -> {
                // Username and email validate both the password and text managers, so both helpers
                // must be set or !! throws.
                if (host.fieldType == InputType.USERNAME || host.fieldType == InputType.EMAIL) {
                    FormValidator(v.context)
                        .apply { listener = RefreshCallback(host, 0) }
                        .setFields(
                            host.passwordFieldHelper!!.validationManager,
                            host.textFieldHelper!!.validationManager
                        )
                } else {
                    // The text check applies only to alternate email; for other types this is
                    // true. With validation off, or alternate email text that isValidText rejects,
                    // the value is submitted without validating.
                    val isOnlyCharsValid =
                        host.fieldType != InputType.ALT_EMAIL || isValidText(host.textFieldHelper?.getRawText())
                    if (!host.hasValidation || !isOnlyCharsValid)
                        host.submit()
                    else
                        FormValidator(v.context)
                            .apply { listener = RefreshCallback(host, 1) }
                            .setFields(
                                host.textFieldHelper!!.validationManager
                            )
                }
            }
            else -> {
                if (host.listener != null) {
                    // Dialog detail type 5 picks the primary email event names. Any other type,
                    // and a null listener detail, picks the secondary ones.
                    val target = host.listener?.dialogDetail?.type == 5
                    val eventName = if (target) "ACC_01_04_32" else "ACC_01_04_35"
                    val eventAction = if (target) "Click_CancelButton_CancelProcess_PrimaryEmail" else "Click_CancelButton_CancelProcess_SecondaryEmail"
                    trackUserBehaviour(
                        host.listener?.fragment, "Account", "My Profile",
                        eventAction, eventName
                    )
                }
                host.closeDialog()
            }
        }
    }
}
