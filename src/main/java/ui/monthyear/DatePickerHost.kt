package ui.monthyear

/**
 * A screen that opens the month and year picker and takes its selection.
 */
interface DatePickerHost
