/*
 * Holds one billing period's usage and average values along with its date parts, and turns those
 * parts into month labels for chart axes. Both formatters work only on the stored dayMonth text
 * and keep no other state.
 */
package app.model2

import app.registration5.AppUtils
import app.ui.util.currentLocale
import app.ui.util.parseDate
import app.ui.util.reformatDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillingPeriod {
    var usageValue: Double = 0.0
    var averageValue: Double = 0.0
    var dayMonth: String = ""
    var year: String = ""
    var periodStart: String = ""
    var color: String? = null

    /**
     * Short month label. In smart mode returns MMM; otherwise MMM 'yy.
     */
    fun formatShortMonth(): String {
        // dayMonth and year are joined with a space and then parsed with the dd/MM/yyyy pattern.
        val raw: String = this.dayMonth + " " + this.year
        return try {
            val date = parseDate(raw, 
                SimpleDateFormat(
                    "dd/MM/yyyy", Locale.getDefault()
                )
            )
            if (AppUtils.isSmartEnabled) {
                // If parseDate gives null, the current date is formatted instead, so the label
                // shows the present month rather than failing.
                SimpleDateFormat("MMM", currentLocale()).format(date ?: Date())
            } else {
                SimpleDateFormat("MMM", currentLocale()).format(date ?: Date()) + " '" + SimpleDateFormat(
                    "yy",
                    currentLocale()
                ).format(date ?: Date())
            }
        } catch (ignored: ParseException) {
            // A ParseException returns the joined text unchanged as the label.
            raw
        }
    }

    /**
     * Formats dayMonth and the given year into "MMM yyyy".
     */
    fun formatMonthYear(year: String): String {
        // The year passed in is used here, not the year field, and dayMonth is treated as a month
        // number.
        val monthYear = "$dayMonth $year"
        // overall flow: format 'MM yyyy' to 'MMM yyyy'
        return reformatDate(monthYear, "MM yyyy", "MMM yyyy", false)
    }
}
