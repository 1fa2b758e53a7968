package handlers

import android.text.Editable
import android.text.TextWatcher
import app.calendar.UsageFilterBottomSheet
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker

/**
 * Watches the usage filter's year field: a year chosen there moves the month picker to that year.
 * Text that is not a year leaves the picker as it is.
 */
class YearChangedListener(private val sheet: UsageFilterBottomSheet) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val year = s?.toString()?.trim()?.toIntOrNull() ?: return
        val binding = sheet.binding ?: return
        (binding.monthPicker as MonthPicker).setActivatedYear(year)
    }
}
