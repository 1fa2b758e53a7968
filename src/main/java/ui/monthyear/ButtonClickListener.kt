/*
 * Handles taps on the picker's two buttons. For action 0 it reads the selected month and year from
 * the dialog's shared model and writes them to the host card fragment as display text and as
 * several stored expiry formats, and then it closes the dialog. For every other action it only
 * closes the dialog.
 */
package ui.monthyear

import android.view.View
import app.payment2.CardDetailFragment
import app.ui.util.encodeValue
import app.ui.util.formatYearMonth
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Date Picker buttons: action 0 confirms the selection, any other action cancels
internal class ButtonClickListener(private val dialog: MonthYearPickerDialog, private val action: Int)
  : View.OnClickListener {
  override fun onClick(v: View?) {
    when (action) {
      0 -> {
        run {
          val host = dialog.host
          // With no host nothing is written, but the dialog is still cancelled below.
          if (host != null) {
            val model = dialog.model
            // Calendar months are 0-based, so March arrives here as 2.
            val month =
              model.selectedCalendar!![Calendar.MONTH]
            val year =
              model.selectedCalendar!![Calendar.YEAR]

            // The host must be a CardDetailFragment, because this cast throws for any other
            // DatePickerHost.
            val fragment = host as CardDetailFragment
            val expiry = formatYearMonth(year, month, "MM/yy")
            fragment.expiryInput?.setText(expiry)
            fragment.cardDetails.expiryDate = encodeValue(formatYearMonth(year, month, "yyyyMM"))
            fragment.cardDetails.expiryYear = year.toString()

            // Only MONTH is set on a cleared calendar, so "MM" gives the 1-based two-digit month:
            // month 2 formats as "03".
            val monthCalendar = Calendar.getInstance(Locale.getDefault())
            monthCalendar.clear()
            monthCalendar[Calendar.MONTH] = month
            fragment.cardDetails.expiryMonth =
              SimpleDateFormat("MM", Locale.getDefault()).format(monthCalendar.time).toString()

            // "yy" keeps the last two digits of the year, so 2027 becomes "27".
            val yearCalendar = Calendar.getInstance(Locale.getDefault())
            yearCalendar.clear()
            yearCalendar[Calendar.YEAR] = year
            fragment.cardDetails.expiryYearShort =
              SimpleDateFormat("yy", Locale.getDefault()).format(yearCalendar.time).toString()
          }
        }
        dialog.cancel()
      }
      else -> dialog.cancel()
    }
  }
}
