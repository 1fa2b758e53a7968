package app.monthpicker

import android.view.View
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import http.HttpRequestImpl

/**
 * The header's back (kind 0) and next (kind 1) buttons: the shown year moves by one within the
 * picker's year range, and the months that year allows are set as in setMonthRangeWithGap.
 */
class YearStepClickListener(
    private val header: HttpRequestImpl,
    private val picker: MonthPicker,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val year = picker.yearFromTitle + if (kind == 0) -1 else 1
        if (year < MonthPicker.minYear || year > MonthPicker.maxYear) {
            return
        }
        picker.setTitle(year.toString())
        picker._monthViewAdapter.displayYear = year
        when (year) {
            MonthPicker.maxYear -> picker.setMonthRange(0, MonthPicker.currentMonth)
            MonthPicker.minYear -> picker.setMonthRange(MonthPicker.monthGap, 11)
            else -> picker.setMonthRange(0, 11)
        }
        picker._monthViewAdapter.notifyDataSetChanged()
    }
}
