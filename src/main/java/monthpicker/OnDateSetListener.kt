package monthpicker

/**
 * Told when the month picker's OK button confirms a month (0 to 11) and year.
 */
interface OnDateSetListener {
    fun onDateSet(month: Int, year: Int)
}
