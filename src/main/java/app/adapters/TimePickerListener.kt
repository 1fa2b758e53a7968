/*
 * Writes the hour and minute chosen in a TimePickerDialog into the given calendar. It then formats
 * the time with timeFormat in the default locale and puts the upper-cased result into the field.
 */
package app.adapters

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.input.InputFieldController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimePickerListener(
    val calendar: Calendar,
    val timeFormat: String,
    val itemContentView: InputFieldController
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The callback only acts while the picker view is on screen.
        if (view.isShown) {
            calendar[Calendar.HOUR_OF_DAY] = hourOfDay
            calendar[Calendar.MINUTE] = minute
            val sdf = SimpleDateFormat(timeFormat, Locale.getDefault())
            val formattedTime = sdf.format(calendar.time)
            itemContentView.applyText(formattedTime.orEmpty().uppercase(Locale.getDefault()))
        }
    }
}
