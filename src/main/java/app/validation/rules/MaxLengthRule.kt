/*
 * Passes text of at most maxLength characters, so empty text passes for any non-negative
 * maxLength.
 */
package app.validation.rules

import app.error2.ErrorResult

class MaxLengthRule(private val maxLength: Int, errorMessage: String) :
    ErrorResult(errorMessage) {


    override fun isValid(value: String): Boolean {
        return value.length <= maxLength
    }
}
