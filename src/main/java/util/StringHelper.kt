package util

object StringHelper {

    @JvmStatic
    fun concat(first: String?, second: String?): String = (first ?: "") + (second ?: "")

    @JvmStatic
    fun trimOrEmpty(value: String?): String = value?.trim() ?: ""

    /**
     * Text that is not a whole number gives [default].
     */
    @JvmStatic
    fun parseIntOrDefault(default: Int, value: String?): Int = value?.trim()?.toIntOrNull() ?: default
}
