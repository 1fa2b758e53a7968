package app.monthpicker

/**
 * Told when a month is chosen in the MonthPicker; month is 0 (January) to 11, with its year.
 */
interface OnMonthChangedListener {
    fun onMonthChanged(month: Int, year: Int) {}
}
