/*
 * Cross-field password checks for ChangePasswordDialog. Kind 0 fails when the text equals the
 * trimmed current password. Other kinds fail only when the new password passes PasswordValidator,
 * is valid text and differs from the text.
 */
package app.screens.handlers

import app.error2.ErrorResult
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import password.PasswordValidator

class MatchFieldRule(private val screen: ChangePasswordDialog, errorMessage: String,private val kind:Int) :
    ErrorResult(errorMessage) {
    override fun isValid(source: String): Boolean {
        when(kind){
            0-> {     return source != screen.currentPasswordPopup?.getRawText().trimOrEmpty()
            }
            else -> {      val validator = PasswordValidator()
                var matches = true
                if (validator.isValid(screen.newPasswordPopup?.getRawText().toString())) {
                    if (screen.newPasswordPopup?.getRawText().isValidText()) {
                        // The comparison is untrimmed and reads the edit text directly.
                        matches = source == screen.newPasswordPopup!!.editText.text.toString()
                    }
                }
                return matches
            }

        }
    }
}
