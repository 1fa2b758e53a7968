package electricvehicle

/**
 * Names a finished request of the charging station screen by its tag.
 */
class DateSelectionClickListener(private val requestTag: String) {
    /** The request this result belongs to. */
    val apiRequestInternal: DateSelectionClickListener get() = this

    fun tag(): String = requestTag
}
