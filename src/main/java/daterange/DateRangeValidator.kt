/*
 * Limits a Material date picker to an inclusive range of whole days. The constructor moves the
 * given start to local midnight and the end to the last millisecond of its day, and isValid checks
 * a picked time against those bounds. Both longs are parcelled as start then end.
 */
package daterange

import android.os.Parcel

import com.google.android.material.datepicker.CalendarConstraints

import java.util.Calendar
import java.util.TimeZone

class DateRangeValidator(startDate: Long, endDate: Long) : CalendarConstraints.DateValidator {


    var startDate: Long = 0
    var endDate: Long = 0

    /**
     * For example, a start at 14:30 becomes 00:00:00.000 that day, and an end at 08:00 becomes
     * 23:59:59.999. A 0 argument leaves that bound at 0. Rebuilding from a parcel runs this again,
     * which leaves values that are already normalized unchanged.
     */
    init {
        val calendar = Calendar.getInstance()
        if (startDate != 0L) {
            calendar.timeInMillis = startDate
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            this.startDate = calendar.timeInMillis
        }
        if (endDate != 0L) {
            calendar.timeInMillis = endDate
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            calendar[Calendar.MILLISECOND] = 999
            this.endDate = calendar.timeInMillis
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startDate)
        dest.writeLong(endDate)
    }

    override fun isValid(date: Long): Boolean {
        TimeZone.getDefault()
        // A bound of 0 leaves that side of the range open.
        return if (startDate == 0L && endDate == 0L) {
            true
        } else if (startDate == 0L) {
            date <= endDate
        } else if (endDate == 0L) {
            date >= startDate
        } else {
            date <= endDate && startDate <= date
        }
    }


    companion object {
        @JvmField
        val CREATOR = DateRangeCreator()
    }
}
