package validation

import android.util.Patterns

/**
 * Format check of a form field's text.
 */
object ParcelReader {

    /** Whether the text is an e-mail address. */
    @JvmStatic
    fun isValidFormat(input: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(input).matches()
}
