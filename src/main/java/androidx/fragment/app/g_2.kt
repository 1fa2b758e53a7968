package androidx.fragment.app

import android.view.View
import android.widget.CalendarView
import app.calendar.UsageFilterBottomSheet
import app.layout.FormBinding
import app.model2.PeriodState
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import divider.DividerBinding
import radiogroup.CheckedChangeListener
import util.FeatureUtils
import util.ViewUtils
import java.util.Calendar
import java.util.Date

/**
 * Period group listener of the usage filter sheet: a checked period (month "M", day "D", hour
 * "H", minute "MI", seasonal "S", bi-monthly "B") becomes the filter's period type, and the views
 * follow the rules the sheet is set up with: the weather toggle only for hourly and daily periods
 * when the filter has weather, no cost for minutes, and no calendar for month, bi-monthly and
 * seasonal periods. A day period moves the calendar to the sheet's from date, else to [date].
 */
class g_2(
    val date: Date?,
    val sheet: UsageFilterBottomSheet,
    val binding: FormBinding,
    val filter: PeriodState
) : CheckedChangeListener {

    override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
        val periodType = when (checkedId) {
            R.id.rbMonth -> "M"
            R.id.rbDay -> "D"
            R.id.rbHour -> "H"
            R.id.rbMinute -> "MI"
            R.id.rbSeasonal -> "S"
            R.id.rbBiMonthly -> "B"
            // Nothing checked leaves the filter as it was.
            else -> return
        }
        filter.settings().location = periodType

        val weatherSwitch = binding.weatherSwitch
        val weatherDivider = binding.weatherDivider
        if (filter.hasWeather && (periodType == "H" || periodType == "D")) {
            ViewUtils.show(weatherSwitch)
            if (weatherDivider is DividerBinding) ViewUtils.show(weatherDivider.root)
        } else {
            ViewUtils.hide(weatherSwitch)
            if (weatherDivider is DividerBinding) ViewUtils.hide(weatherDivider.root)
        }

        val costButton = binding.rbUsageUnitType1
        if (filter.showCost && periodType != "MI" && FeatureUtils.isCostEnabled()) {
            ViewUtils.show(costButton)
        } else {
            ViewUtils.hide(costButton)
        }

        val calendarView = binding.calendarView as CalendarView
        ViewUtils.hide(binding.monthPicker as MonthPicker)
        when (periodType) {
            "B", "M", "S" -> ViewUtils.hide(calendarView)
            else -> {
                ViewUtils.show(calendarView)
                val shown = if (periodType == "D") sheet.fromDate ?: date else date
                if (shown != null) {
                    val calendar = Calendar.getInstance()
                    calendar.time = shown
                    calendarView.date = calendar.timeInMillis
                }
            }
        }
    }
}
