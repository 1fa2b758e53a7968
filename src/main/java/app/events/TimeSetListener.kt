/*
 * Takes the time chosen in a picker and stores its hour, with the minutes zeroed, in the shared
 * calendar. It formats that time as 12-hour text, assigns the calendar as the fragment's start or
 * stop time depending on which field was passed, and shows the text in upper case; for example,
 * 22:45 becomes "10:00 PM".
 */
package app.events

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.input.InputFieldController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class TimeSetListener(private val calendar: Calendar, private val timeText: Ref.ObjectRef<String?>, private val field: InputFieldController?, private val fragment: QuietHoursFragment) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Picks made when the picker view is not shown are ignored.
        if (view.isShown) {
            calendar.let {
                it.set(Calendar.HOUR_OF_DAY, hourOfDay)
                // The chosen minute is dropped, so every stored time falls on the full hour.
                it.set(Calendar.MINUTE, 0)
                timeText.element = SimpleDateFormat("h:mm aa", Locale.ENGLISH).format(it.time)
                // Any field other than the start picker, null included, updates the stop calendar.
                if (field == fragment.startTimePicker) {
                    fragment.startTimeCal = it
                } else {
                    fragment.stopTimeCal = it
                }
                field?.applyText(timeText.element.orEmpty().uppercase(Locale.ROOT))
            }
        }
    }
}
