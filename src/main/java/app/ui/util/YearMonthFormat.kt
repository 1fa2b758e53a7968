package app.ui.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The first day of the given year and month (0-based), formatted with pattern, e.g. "MM/yy".
 */
fun formatYearMonth(year: Int, month: Int, pattern: String): String {
    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.clear()
    calendar.set(year, month, 1)
    return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
}
