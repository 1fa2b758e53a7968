/*
 * Turns a CalendarView day pick into a java.util.Date and writes it onto the owning dialog, with
 * action choosing which sheet type the owner is cast to. Actions 0 and 1 only store the date as
 * selectedDate. Any other action also updates the usage sheet's from and to dates and its date
 * labels, or shows an alert, depending on that sheet's flags.
 */
package app.calendar

import android.widget.CalendarView
import app.ui.BaseDialogFragment
import app.ui.util.AppUtils
import app.ui.util.formatIndianDate
import java.util.Calendar

/**
 * Date change listener for CalendarView in various bottom sheets (Filter, Usage compare, Usage).
 */
class CalendarDateListener(private val owner: BaseDialogFragment, private val action: Int) : CalendarView.OnDateChangeListener {

    override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, day: Int) {
        // The owner is cast to the sheet type that matches action, so pairing an action with the
        // wrong sheet throws ClassCastException on the first pick.
        when (action) {
            0 -> handleFilterDateChange(year, month, day)
            1 -> handleCompareDateChange(year, month, day)
            else -> handleUsageDateChange(year, month, day)
        }
    }

    private fun handleFilterDateChange(year: Int, month: Int, day: Int) {
        val sheet = owner as DrFilterBottomSheet
        // Calendar.getInstance() starts from now, so only year, month and day are replaced and the
        // time of day stays the current time; month is zero-based as CalendarView passes it, e.g.
        // 5 is June.
        val selectedCal = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        sheet.selectedDate = selectedCal.time
    }

    private fun handleCompareDateChange(year: Int, month: Int, day: Int) {
        val sheet = owner as UsageCompareBottomSheet
        val selectedCal = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        sheet.selectedDate = selectedCal.time
    }

    private fun handleUsageDateChange(year: Int, month: Int, day: Int) {
        val sheet = owner as UsageFilterBottomSheet
        val selectedCal = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }

        sheet.fromDate = selectedCal.time
        sheet.showSelectDateAnalytics()

        val measurement = sheet.meterType
        // The range handling runs only for a selected, editable meter type; otherwise only
        // fromDate is stored and the analytics call is made.
        if (measurement != null && measurement.isSelected && measurement.config().isEditable) {
            if (sheet.enabled) {
                // With enabled set the range collapses to one day: toDate becomes the same Date
                // object as fromDate, and the start label shows it.
                sheet.toDate = sheet.fromDate
                sheet.startDateItem?.applyText(formatIndianDate(selectedCal.timeInMillis))
            } else if (sheet.netUsage) {
                // fromDate was assigned just above, so the !! cannot fail here; toDate must be
                // non-null as well, because Date.after throws on null.
                if (sheet.fromDate!!.after(sheet.toDate)) {
                    sheet.pickedDate = sheet.fromDate
                    sheet.endDateItem?.applyText(formatIndianDate(selectedCal.timeInMillis))
                } else {
                    AppUtils.showAlertDialog(
                        "Invalid date range: To date should be greater than From date.",
                        sheet.requireActivity()
                    )
                }
            }
        }
    }
}
