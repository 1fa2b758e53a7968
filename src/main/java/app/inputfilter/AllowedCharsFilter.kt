/*
 * Filters each typed or pasted character in turn, building a copy that keeps only the characters
 * passing the check set by lettersOnly and invertList. Returning null makes the text view accept
 * the input unchanged; otherwise the copy replaces it, rebuilt as a SpannableString when the
 * source carried spans.
 */
package app.inputfilter

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * InputFilter to limit allowed characters
 */
internal class AllowedCharsFilter(
    private val allowedChars: String,
    private val invertList: Boolean,
    private val lettersOnly: Boolean
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return try {
            // Stays true only while every character passes, so input that passes as a whole is
            // accepted without a copy.
            var keepOriginal = true
            val sb = StringBuilder(end - start)
            for (i in start until end) {
                val c = source[i]
                // lettersOnly picks the base test (letters only, or letters and digits);
                // invertList picks whether a character passes by being in allowedChars or by being
                // absent from it.
                val allowed = if (lettersOnly) {
                    if (invertList) {
                        Character.isLetter(c) || allowedChars.contains(c)
                    } else {
                        Character.isLetter(c) || !allowedChars.contains(c)
                    }
                } else {
                    if (invertList) {
                        Character.isLetterOrDigit(c) || allowedChars.contains(c)
                    } else {
                        Character.isLetterOrDigit(c) || !allowedChars.contains(c)
                    }
                }
                if (!allowed) {
                    keepOriginal = false
                } else {
                    sb.append(c)
                }
            }
            if (keepOriginal) {
                null
            } else {
                // Spanned sources get their spans carried over to the filtered copy.
                if (source is Spanned) {
                    val sp = SpannableString(sb)
                    TextUtils.copySpansFrom(
                        source,
                        start, sb.length,
                        null, sp, 0
                    )
                    sp
                } else {
                    sb
                }
            }
        } catch (e: NumberFormatException) {
            ""
        }
    }
}
