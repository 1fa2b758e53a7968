/*
 * Caps the field at maxLength characters by accepting, cutting down or dropping each insertion.
 */
package app.inputfilter

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(val maxLength: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Length the field keeps outside the replaced range; with maxLength 10, 8 characters
        // present, none replaced and 5 pasted, allowed is 2, so only the first 2 are kept.
        val destLength = dest.length - (dend - dstart)
        val allowed = maxLength - destLength
        if (allowed <= 0) {
            return "" // Block input
        } else if (allowed >= end - start) {
            return null // Accept the complete update
        } else {
            var newEnd = start + allowed
            // Check if truncating at newEnd would split a surrogate pair
            if (Character.isHighSurrogate(source[newEnd - 1])) {
                newEnd--
                if (newEnd == start) {
                    return ""
                }
            }
            return source.subSequence(start, newEnd)
        }
    }
}
