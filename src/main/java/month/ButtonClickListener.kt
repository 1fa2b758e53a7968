package month

import app.calendar.UsageCompareBottomSheet
import app.calendar.UsageFilterBottomSheet
import app.monthpicker.OnMonthChangedListener
import app.ui.BaseDialogFragment
import java.util.Calendar

/**
 * Month picker listener of the usage sheets: kind 0 expects a UsageCompareBottomSheet, any other
 * kind a UsageFilterBottomSheet. The first day of the chosen month becomes the sheet's date.
 */
class ButtonClickListener(val host: BaseDialogFragment, val kind: Int) : OnMonthChangedListener {
    override fun onMonthChanged(month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, 1)
        when (kind) {
            0 -> (host as UsageCompareBottomSheet).selectedDate = calendar.time
            else -> (host as UsageFilterBottomSheet).pickedDate = calendar.time
        }
    }
}
