/*
 * Rejects input in a single-text-field dialog when it equals a value the user already has. Mode 0
 * compares against the host's fieldValue, and any other mode compares against the session login
 * ID. isValid returning false signals that errorMessage applies.
 */
package account.edit

import app.cache.sync.LabelHelper
import app.error2.ErrorResult
import app.ui.util.SessionManager
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R

class FieldValidator2(val host: SingleTextFieldDialog, errorMessage: String, private val mode: Int) :
    ErrorResult(errorMessage) {

    override fun isValid(text: String): Boolean {
        return when (mode) {
            0 -> {
                // Under the change-user-ID label, a matching value fails only while the password
                // field holds valid text. For example, the same ID with an empty password passes,
                // and the comparison is case-sensitive.
                if (host.fieldLabel == LabelHelper.getResourceLabel(R.string.ML_Master_lbl_ChangeUsrID)) {
                    !(host.passwordField?.getRawText().trimOrEmpty().isValidText() &&
                        host.fieldValue.equals(text, false))
                } else {
                    !host.fieldValue.equals(text, false)
                }
            }

            else -> {
                when {
                    host.passwordField?.getRawText().trimOrEmpty().isValidText() &&
                        SessionManager.loginData?.loginId.trimOrEmpty().equals(text, false) -> false

                    else -> true
                }
            }
        }
    }
}
