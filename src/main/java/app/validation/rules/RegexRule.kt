/*
 * Passes text that fully matches pattern. When allowEmpty is false, text flagged by isInvalidText
 * passes unchecked.
 */
package app.validation.rules

import app.error2.ErrorResult
import app.ui.util.isInvalidText

/**
 * Validates the input against a regex pattern.
 */
open class RegexRule(
    private val pattern: String,
    errorMessage: String,
    private val allowEmpty: Boolean
) : ErrorResult(errorMessage) {

    final override fun isValid(value: String): Boolean {
        if (!allowEmpty && isInvalidText(value)) {
            return true
        }
        // The pattern is compiled again on each call.
        return Regex(pattern).matches(value)
    }
}
