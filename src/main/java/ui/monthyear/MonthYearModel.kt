/*
 * Holds the picker dialog's state: the two NumberPickers, the selected date, the min and max
 * bounds, and a scratch calendar. Changes to the selection go through setYearMonth, which clamps
 * the date into [minDate, maxDate]. updatePickers then rebuilds both pickers' ranges and values
 * from that state. Every Calendar field must be set, through createCalendar, before any method
 * runs, because each method dereferences them with !!.
 */
package ui.monthyear

import android.widget.NumberPicker
import java.util.Arrays
import java.util.Calendar
import java.util.Locale

internal class MonthYearModel {
  var monthPicker: NumberPicker? = null
  var yearPicker: NumberPicker? = null
  /**
   * Scratch calendar reused by the bound setters and the change listener, so its value is only
   * meaningful during one call.
   */
  var workCalendar: Calendar? = null
  var selectedCalendar: Calendar? = null
  var minDate: Calendar? = null
  var maxDate: Calendar? = null
  var monthCount = 0
  var monthNames: Array<String>? = null
  var locale: Locale? = null
  var listener: PickerCallback? = null

  /**
   * Keeps the day and time of the current selection and replaces only the year and month. A result
   * outside the bounds snaps to the exact bound instant.
   */
  fun setYearMonth(year: Int, month: Int) {
    selectedCalendar!![Calendar.YEAR] = year
    selectedCalendar!![Calendar.MONTH] = month

    if (selectedCalendar!!.before(minDate)) {
      selectedCalendar!!.timeInMillis = minDate!!.timeInMillis
    } else if (selectedCalendar!!.after(maxDate)) {
      selectedCalendar!!.timeInMillis = maxDate!!.timeInMillis
    }
  }

  fun setMaxDate(maxDate: Long) {
    workCalendar!!.timeInMillis = maxDate
    // Returns early when the new bound falls on the same calendar day as the current one, so no
    // redraw happens.
    if (workCalendar!![Calendar.YEAR] == this.maxDate!![Calendar.YEAR] && workCalendar!![Calendar.DAY_OF_YEAR] == this.maxDate!![Calendar.DAY_OF_YEAR]) {
      return
    }
    this.maxDate!!.timeInMillis = maxDate
    if (selectedCalendar!!.after(this.maxDate)) {
      selectedCalendar!!.timeInMillis = this.maxDate!!.timeInMillis
    }
    updatePickers()
  }

  fun setMinDate(minDate: Long) {
    workCalendar!!.timeInMillis = minDate
    if (workCalendar!![Calendar.YEAR] == this.minDate!![Calendar.YEAR] && workCalendar!![Calendar.DAY_OF_YEAR] == this.minDate!![Calendar.DAY_OF_YEAR]) {
      return
    }
    this.minDate!!.timeInMillis = minDate
    if (selectedCalendar!!.before(this.minDate)) {
      selectedCalendar!!.timeInMillis = this.minDate!!.timeInMillis
    }
    updatePickers()
  }

  fun updatePickers() {
    // Calendar equality compares the full instant and calendar settings, so only a selection
    // clamped exactly onto a bound counts as being at it.
    val isMinDate = selectedCalendar == minDate
    val isMaxDate = selectedCalendar == maxDate

    // set the range of displayed values
    val monthPicker = monthPicker
    if (isMinDate) {
      // limit the range of values
      monthPicker?.displayedValues = null
      monthPicker?.minValue = selectedCalendar!![Calendar.MONTH]
      // For a Gregorian calendar this is 11, so at the minimum bound the wheel runs from the
      // bound's month to December without wrapping.
      monthPicker?.maxValue = selectedCalendar!!.getActualMaximum(Calendar.MONTH)
      monthPicker?.wrapSelectorWheel = false
    } else if (isMaxDate) {
      // limit the range of values
      monthPicker?.displayedValues = null
      monthPicker?.minValue = selectedCalendar!!.getActualMinimum(Calendar.MONTH)
      monthPicker?.maxValue = selectedCalendar!![Calendar.MONTH]
      monthPicker?.wrapSelectorWheel = false
    } else {
      // no limits, make sure wrap is enabled
      monthPicker?.displayedValues = null
      monthPicker?.minValue = Calendar.JANUARY
      monthPicker?.maxValue = Calendar.DECEMBER
      monthPicker?.wrapSelectorWheel = true
    }

    val start = monthPicker?.minValue!!
    val end = monthPicker?.maxValue!!
    // Takes the names for the current range only: with a range of 3..11 it keeps the 9 names from
    // index 3 to 11.
    val displayedMonthsOfYear = Arrays.copyOfRange(monthNames, start, end + 1)
    monthPicker?.displayedValues = displayedMonthsOfYear
    // set the range of displayed values
    val yearPicker = yearPicker
    yearPicker?.minValue = minDate!![Calendar.YEAR]
    yearPicker?.maxValue = maxDate!![Calendar.YEAR]
    yearPicker?.wrapSelectorWheel = false
    // set the value
    yearPicker?.value = selectedCalendar!![Calendar.YEAR]
    monthPicker?.value = selectedCalendar!![Calendar.MONTH]
  }

  companion object {
    @JvmStatic
    fun createCalendar(old: Calendar?, locale: Locale?): Calendar {
      return if (old == null) {
        Calendar.getInstance(locale)
      } else {
        val millis = old.timeInMillis
        val cal = Calendar.getInstance(locale)
        cal.timeInMillis = millis
        // Clear hours, minutes, etc.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        cal
      }
    }
  }
}
