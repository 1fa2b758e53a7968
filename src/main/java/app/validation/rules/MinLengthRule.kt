/*
 * Passes text of at least minLength characters. When allowEmpty is false, text that isInvalidText
 * flags passes without the length check.
 */
package app.validation.rules

import app.error2.ErrorResult
import app.ui.util.isInvalidText

class MinLengthRule(private val allowEmpty: Boolean, errorMessage: String, private val minLength: Int) : ErrorResult(errorMessage) {
    override fun isValid(value: String): Boolean {
        if (!allowEmpty && isInvalidText(value)) {
            return true
        }
        return value.length >= minLength
    }
}
