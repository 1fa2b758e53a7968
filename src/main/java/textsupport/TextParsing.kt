package textsupport

/**
 * Text helpers for values that come with a unit or sign around their number.
 */
object TextParsing {

    /**
     * Keeps only the digits of [text] ("80 %" gives "80").
     */
    @JvmStatic
    fun numericPart(text: String): String {
        return text.filter { it.isDigit() }
    }
}
