package app.util

/**
 * The number check that NumericStrings.parseDoubleOrNull makes before it parses: an optional minus,
 * digits, and an optional decimal part.
 */
object ClickAction {
    private val NUMBER = Regex("-?\\d+(\\.\\d+)?")

    fun isNumeric(str: String?): Boolean = str != null && NUMBER.matches(str.trim())
}
