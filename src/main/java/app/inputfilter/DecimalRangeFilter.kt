/*
 * Checks the text as it would read after the edit against a pattern of at most maxDigits integer
 * digits and decimalPlaces fractional digits, then against maxValue; any failure rejects the whole
 * edit.
 */
package app.inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter for decimal range validation
 */
internal class DecimalRangeFilter(
    private val decimalPlaces: Int,
    private val maxDigits: Int,
    private val maxValue: Double
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val builder = StringBuilder(dest)
        builder.replace(dstart, dend, source.subSequence(start, end).toString())

        // With maxDigits 3 and decimalPlaces 2, "123.45" and ".5" match but "1234" does not.
        val simpleDecimalRegex = "(([0-9]{1})([0-9]{0," + (maxDigits - 1) + "})?)?(\\.[0-9]{0,$decimalPlaces})?"
        val matcher = Regex(simpleDecimalRegex)

        if (!matcher.matches(builder.toString())) {
            // A rejected deletion returns the removed text, so it stays in place.
            return if (source.isEmpty()) dest.subSequence(dstart, dend) else ""
        }

        val newValue = builder.toString()
        // The pattern still lets "5." through when decimalPlaces is 0.
        if (newValue.endsWith(".") && decimalPlaces == 0) {
            return ""
        }

        // "" and "." cannot be parsed and are accepted as partial input.
        val parsed = try {
            newValue.toDouble()
        } catch (e: NumberFormatException) {
            return null
        }

        return if (parsed > maxValue) "" else null
    }
}
