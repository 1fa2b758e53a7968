package app.ui.util

object StringUtil {

    /**
     * The trimmed text, or "" for null, blank or the text "null".
     */
    @JvmStatic
    fun trim(value: String?): String = trimOrEmpty(value)
}
