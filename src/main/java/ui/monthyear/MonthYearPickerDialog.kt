/*
 * Builds a month-and-year picker dialog from a layout with two NumberPickers and OK and Cancel
 * buttons. All state lives in one MonthYearModel, which is shared with the button and value-change
 * listeners. Setup order matters: the calendars are created first, then wide 1900–2100 bounds are
 * applied, then the caller's year and month. Last, the bounds are narrowed to the period from now
 * to ten years ahead, which clamps that selection. Saved instance state keeps only the selected
 * year and month.
 */
package ui.monthyear

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

internal class MonthYearPickerDialog(
        activity: FragmentActivity?,
        val host: DatePickerHost?,
        year: Int,
        monthOfYear: Int)
  : AlertDialog(activity, 0), DialogInterface.OnClickListener, PickerCallback {
  val model: MonthYearModel

  /**
   * This is a no-op, because the layout buttons use ButtonClickListener instead.
   */
  override fun onClick(dialog: DialogInterface, which: Int) = Unit

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // The restored values pass through setYearMonth, so they are clamped to the current bounds
    // before the pickers redraw.
    val year = savedInstanceState.getInt(YEAR)
    val month = savedInstanceState.getInt(MONTH)
    // now initialize
    model.setYearMonth(year, month)
    model.updatePickers()
    model.listener = this
  }

  override fun onSaveInstanceState(): Bundle {
    val state = super.onSaveInstanceState()
    state.putInt(YEAR, model.selectedCalendar!![Calendar.YEAR])
    state.putInt(MONTH, model.selectedCalendar!![Calendar.MONTH])
    return state
  }

  companion object {
    private const val YEAR = "year"
    private const val MONTH = "month"
  }

  init {
    val context: Context = getContext()
    AppUtils2.getLanguageCode()
    val content = LayoutInflater.from(context).inflate(R.layout.month_year_picker, null)

    val cancel = content.findViewById<Button>(R.id.btnCancel)
    val ok = content.findViewById<Button>(R.id.btnOk)
    // action 0 confirms, action 1 cancels
    ok.setOnClickListener(ButtonClickListener(this, 0))
    cancel.setOnClickListener(ButtonClickListener(this, 1))

    setView(content)
    model = MonthYearModel()
    val currentLocale = Locale.getDefault()
    if (currentLocale != model.locale) {
      model.locale = currentLocale
    }
    model.workCalendar =
            MonthYearModel.createCalendar(model.workCalendar, currentLocale)
    model.minDate =
            MonthYearModel.createCalendar(model.minDate, currentLocale)
    model.maxDate =
            MonthYearModel.createCalendar(model.maxDate, currentLocale)
    model.selectedCalendar =
            MonthYearModel.createCalendar(model.selectedCalendar, currentLocale)
    // This is normally 12, and it sizes the numeric month labels and the month wheel's initial
    // range.
    model.monthCount = model.workCalendar!!.getActualMaximum(Calendar.MONTH) + 1

    // if the first character is a digit on month names use numbers instead
    val monthNames = DateFormatSymbols().shortMonths
    model.monthNames = monthNames
    val monthName = monthNames?.get(0)
    // When the locale's short month names start with a digit, the labels become plain numbers "1"
    // to "12".
    if (Character.isDigit(monthName!![0])) {
      model.monthNames = Array(model.monthCount) { String.format("%d", it + 1) }
    }

    val adapter = MonthYearChangeListener(model)
    model.monthPicker = content.findViewById<View>(R.id.month) as NumberPicker
    with(model.monthPicker!!) {
      // The month wheel starts as 0..11, so each value matches a Calendar month index.
      minValue = 0
      maxValue = model.monthCount - 1
      displayedValues = model.monthNames!!
      setOnLongPressUpdateInterval(200)
      setOnValueChangedListener(adapter)
    }

    model.yearPicker = content.findViewById<View>(R.id.year) as NumberPicker
    with(model.yearPicker!!) {
      setOnLongPressUpdateInterval(100)
      setOnValueChangedListener(adapter)
    }

    // clear() resets every field, so set() produces midnight of 1 Jan 1900 and then 31 Dec 2100 as
    // the first bounds.
    model.workCalendar!!.clear()
    model.workCalendar!!.set(1900, Calendar.JANUARY, 1)
    model.setMinDate(model.workCalendar!!.timeInMillis)
    model.workCalendar!!.clear()
    model.workCalendar!!.set(2100, Calendar.DECEMBER, 31)
    model.setMaxDate(model.workCalendar!!.timeInMillis)
    // The selection starts at the current moment before the caller's month and year are applied.
    model.selectedCalendar!!.timeInMillis = System.currentTimeMillis()
    model.setYearMonth(model.selectedCalendar!![Calendar.YEAR],
            model.selectedCalendar!![Calendar.MONTH])
    model.updatePickers()
    model.listener = null

    val textColor = AppUtils2.getTextColor(content.context)
    // The caller's month is 0-based and is clamped into the current bounds.
    model.setYearMonth(year, monthOfYear)
    model.updatePickers()
    model.listener = this

    // NumberPicker.setTextColor exists only from API 29 (Q) on, so older devices keep the default
    // color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      with(model) {
        monthPicker!!.setTextColor(textColor)
        yearPicker!!.setTextColor(textColor)
      }
    }

    val time = Calendar.getInstance()
    val systemCurrentTime = time.getTimeInMillis()

    // The minimum becomes the current instant minus 100 ms. A selection before it, such as a past
    // month, snaps to that instant, which is today's month.
    model.setMinDate(systemCurrentTime - 100)
    time.add(Calendar.YEAR, 10)

    // The maximum is ten years from now, and later selections clamp to it.
    model.setMaxDate(time.getTimeInMillis())
  }
}
