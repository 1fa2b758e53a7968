/*
 * Accepts an amount text only above minValue, or also at it when inclusive is set.
 */
package app.validation.rules

import app.error2.ErrorResult

class MinAmountRule(errorMessage: String) : ErrorResult(errorMessage) {
    var minValue: Double = 0.0
    var inclusive: Boolean = false
    var isEquals: Boolean
        get() = inclusive
        set(value) {
            inclusive = value
        }

    override fun isValid(value: String): Boolean {
        // Keeps digits, dots and minus signs, so "$1,250.50" reads as 1250.5; text with no number
        // fails.
        val amount = value.filter { it in '0'..'9' || it == '.' || it == '-' }.toDoubleOrNull() ?: return false
        return if (inclusive) amount >= minValue else amount > minValue
    }
}
