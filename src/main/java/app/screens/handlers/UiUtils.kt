package app.screens.handlers

import app.common.ToastUtils
import app.input.InputFieldController
import app.ui.util.AppUtils
import password.FormValidator

/**
 * Checks of the password dialog's input fields.
 */
object UiUtils {

    /**
     * Runs the rules of every given field, showing each field's error; when one fails, the message
     * of [messageRes] is shown as well and false is returned. Missing fields are skipped.
     */
    fun isValidInputFields(messageRes: Int, vararg fields: InputFieldController?): Boolean {
        val present = fields.filterNotNull()
        var valid = false
        val validator = FormValidator(present.firstOrNull()?.context)
        validator.validationListener = { valid = true }
        validator.validate(present.map { it.validation })
        if (!valid && present.isNotEmpty()) {
            ToastUtils.showToast(present.first().context, AppUtils.getResourceText(messageRes))
        }
        return valid
    }
}
