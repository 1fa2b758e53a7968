package app.monthpicker

import android.view.View
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker

/**
 * The picker's buttons: kind 0 is OK (the chosen month and year go to the date listener), any
 * other kind is cancel.
 */
class MonthPickerActionListener(
    private val picker: MonthPicker,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val adapter = picker._monthViewAdapter
            picker._onDateSet?.onDateSet(adapter.selectedMonth, adapter.selectedYear)
        } else {
            picker._onCancel?.onCancel()
        }
    }
}
