package app.inputfilter

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * InputFilter to exclude specific characters
 */
internal class CharacterExclusionFilter(
    private val mode: Int
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        spanned: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return when (mode) {
            0 -> {
                // Reject surrogate characters and other symbols such as emoji
                for (i in start until end) {
                    // Characters outside the Basic Multilingual Plane arrive as surrogate pairs,
                    // so checking each char catches them.
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        // Returning an empty string replaces the whole insertion, so pasting "ab"
                        // followed by an emoji inserts nothing.
                        return ""
                    }
                }
                null
            }
            else -> {
                try {
                    val sb = StringBuilder(end - start)
                    var keepOriginal = true
                    for (i in start until end) {
                        // Each char is compared as a one-character string, with case respected.
                        if (source[i].toString().equals("\u03c0", false)) {
                            keepOriginal = false
                        } else {
                            sb.append(source[i])
                        }
                    }
                    if (keepOriginal) {
                        null
                    } else {
                        if (source is Spanned) {
                            val sp = SpannableString(sb)
                            TextUtils.copySpansFrom(
                                source,
                                start,
                                sb.length,
                                null,
                                sp,
                                0
                            )
                            sp
                        } else {
                            sb
                        }
                    }
                } catch (e: Exception) {
                    ""
                }
            }
        }
    }
}
