/*
 * Checks length against an inclusive range. A field that is not required skips the range check
 * whenever isInvalidText flags its value, while required fields are always measured.
 */
package app.validation.rules

import app.error2.ErrorResult
import app.ui.util.UiHelper
import app.ui.util.isInvalidText
import java.util.Locale

class MinMaxLengthRule(
    private val minLength: Int,
    private val maxLength: Int,
    errorMessage: String,
    private val key: String = "",
    private val stripFormatting: Boolean = false,
    private val required: Boolean = true,
) : ErrorResult(errorMessage) {


    override fun isValid(value: String): Boolean {
        return if (required) matchesLength(value) else if (isInvalidText(value)) {
            true
        } else matchesLength(value)
    }

    fun matchesLength(value: String): Boolean {
        // Bounds in the wrong order throw IllegalStateException on every call, not at
        // construction.
        if (minLength > maxLength) throw IllegalStateException(
            String.format(
                Locale.getDefault(),
                "'minLength' (%d) should be smaller than 'maxLength' (%d)",
                minLength, maxLength
            )
        )
        // With stripFormatting true the raw length is used; otherwise the length is taken from
        // UiHelper.applyMask applied with key.
        val length = if (stripFormatting) value.length else UiHelper.applyMask(value,key).length
        return (minLength == Integer.MIN_VALUE || length >= minLength) && (maxLength == Int.MAX_VALUE || length <= maxLength)
    }
}
