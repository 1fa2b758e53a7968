/*
 * Accepts an edit only when the field's resulting text parses as an Int within the inclusive range
 * between the fixed minimum 1 and maxValue, whichever is lower.
 */
package app.inputfilter

import android.text.InputFilter
import android.text.Spanned

class RangeFilter(private val maxValue: Int) : InputFilter {
    private val minValue = 1
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var input: Int
        try {
            // Build the new number string
            val inputString = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end).toString() +
                dest.subSequence(dend, dest.length).toString()
            // The whole field after the edit is parsed, not just the typed part: with maxValue 50
            // and "4" present, typing "9" gives 49, which passes.
            input = inputString.toInt()


            // Check if within range (inclusive)
            if (maxValue > minValue) {         // Normal range (min < max)
                if (minValue <= input && input <= maxValue) {
                    return null
                }
            } else {            // Inverted range (min >= max)
                if (maxValue <= input && input <= minValue) {
                    return null
                }
            }
        } catch (nfe: NumberFormatException) {
        }

        // Out-of-range values and unparsable text, such as an empty field or a number too large
        // for Int, are rejected here.
        return ""
    }
}
