/*
 * Recomputes the selection whenever either picker moves. It copies the selected date into the
 * model's shared work calendar and applies the picker change there. It then clamps the result
 * through setYearMonth and redraws both pickers from the model.
 */
package ui.monthyear

import android.widget.NumberPicker
import java.util.Calendar

internal class MonthYearChangeListener(private val state: MonthYearModel) : NumberPicker.OnValueChangeListener {
  override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
    val updateTime = state.workCalendar!!
    updateTime.timeInMillis = state.selectedCalendar!!.timeInMillis
    if (picker === state.monthPicker) {
      // handle year up and down rollover
      if (oldVal == 11 && newVal == 0) {
        updateTime.add(Calendar.MONTH, 1)
      } else if (oldVal == 0 && newVal == 11) {
        updateTime.add(Calendar.MONTH, -1)
      } else {
        updateTime.add(Calendar.MONTH, newVal - oldVal)
      }
    } else if (picker === state.yearPicker) {
      updateTime[Calendar.YEAR] = newVal
    } else {
      // Only the model's own two pickers are accepted.
      throw IllegalArgumentException()
    }
    state.setYearMonth(
        updateTime[Calendar.YEAR],
        updateTime[Calendar.MONTH])
    state.updatePickers()

    if (state.listener != null) {
      val cal = state.selectedCalendar
      cal!!.get(Calendar.YEAR)
      cal.get(Calendar.MONTH)
    }
  }
}
