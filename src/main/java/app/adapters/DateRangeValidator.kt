/*
 * Limits which days a Material date picker accepts, based on a field rule. The constructor turns
 * the rule's min and max settings into millisecond bounds. isValid then checks each candidate day
 * against those bounds, the allowed weekdays and a holiday list. A bound of 0 means no limit on
 * that side. The rule is written to a parcel as its JSON text.
 */
package app.adapters

import android.os.Parcel
import app.guestuser.model.FieldSpec
import app.data.models.ServiceTypes
import app.ui.util.formatWithPatternUs
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateRangeValidator(val rule: FieldSpec) : CalendarConstraints.DateValidator {

    var minDate: Long = 0
    var maxDate: Long = 0

    companion object {
        @JvmField
        val CREATOR = AttachmentDataCreator()
    }

    init {
        var minDateTime: Date? = null
        var maxDateTime: Date? = null
        if (rule.hasMinDate) {
            val minDateCal = Calendar.getInstance()
            // A positive minDays counts today as day one: minDays 3 adds 2 days. Zero or negative
            // values are added unchanged.
            var minDays = rule.minDays
            if (minDays > 0) {
                minDays -= 1
            }
            minDateCal.add(Calendar.DAY_OF_MONTH, minDays)
            // Both bounds stay in local time: isValid turns a picked date into local midnight of
            // that day, so they sit on the same scale.
            minDateTime = minDateCal.time
        }

        if (rule.hasMaxDate) {
            val maxDateCal = Calendar.getInstance()
            if (rule.fieldName.equals(
                    "Date%20of%20Birth",
                    true
                )
            ) {
                // For this field name the latest allowed day is 18 years before today; for any
                // other field it is today.
                maxDateCal.add(Calendar.YEAR, -18)
            }

            maxDateTime = maxDateCal.time
        }

        if (minDateTime != null) {
            minDate = minDateTime.time
        }
        if (maxDateTime != null) {
            maxDate = maxDateTime.time
        }

        // Widens the bounds to whole local days: min moves to 00:00:00.000 and max to
        // 23:59:59.999, so a pick on either bound day passes.
        val c = Calendar.getInstance()
        if (minDate != 0L) {
            c.timeInMillis = minDate
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            minDate = c.timeInMillis
        }

        if (maxDate != 0L) {
            c.timeInMillis = maxDate
            c[Calendar.HOUR_OF_DAY] = 23
            c[Calendar.MINUTE] = 59
            c[Calendar.SECOND] = 59
            c[Calendar.MILLISECOND] = 999
            maxDate = c.timeInMillis
        }
    }

    override fun isValid(date: Long): Boolean {
        val utcTimeMillis = date - TimeZone.getDefault().getOffset(date)

        val cal = Calendar.getInstance()
        cal.timeInMillis = utcTimeMillis

        // With both bounds 0 every day passes; otherwise only the non-zero bounds apply,
        // inclusively.
        val validDate: Boolean =
            (minDate == 0L && maxDate == 0L) || (
                    if (minDate == 0L) utcTimeMillis <= maxDate
                    else if (maxDate == 0L) utcTimeMillis >= minDate
                    else utcTimeMillis <= maxDate && minDate <= utcTimeMillis
                    );

        val validWeekDay: Boolean =
            rule.allowedDays[cal.get(Calendar.DAY_OF_WEEK) - 1]
        val validHoliday: Boolean
        // When skipHolidays is false, a day is rejected if its MM/dd/yyyy string appears in
        // ServiceTypes.ids; when it is true, that check is skipped.
        if (!rule.skipHolidays) {
            val date = formatWithPatternUs("MM/dd/yyyy", cal.time)
            validHoliday = !ServiceTypes.ids.contains(date)
        } else {
            validHoliday = true
        }
        return validDate && validWeekDay && validHoliday
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rule.jsonObject?.toString() ?: "{}")
    }
}
