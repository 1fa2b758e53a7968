package app.monthpicker

/**
 * A presenter that holds the month grid it handles clicks for.
 */
interface OnMonthClickListener
