package app.checks

/**
 * Argument checks that throw IllegalArgumentException with the given message.
 */
object ArgumentChecks {

    /**
     * Throws when [value] is null or empty.
     */
    @JvmStatic
    fun requireNotEmpty(message: String, value: String?): String {
        if (value.isNullOrEmpty()) {
            throw IllegalArgumentException(message)
        }
        return value
    }
}
