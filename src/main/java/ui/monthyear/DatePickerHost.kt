package ui.monthyear

/**
 * The screen a month-year picker belongs to; the picker hands the chosen month back to it.
 */
interface DatePickerHost
