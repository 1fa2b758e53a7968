/*
 * A Material date picker constraint that accepts a day only between two bounds and can be
 * parcelled with the picker's state; writeToParcel and CREATOR must keep the same order, minimum
 * first.
 */
package validation

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

/**
 * Lets the date picker offer only the days from [minDate] to [maxDate] (millis, both inclusive).
 */
class MinMaxDateValidator(val minDate: Long, val maxDate: Long) : CalendarConstraints.DateValidator {

    /**
     * If minDate is above maxDate, the range is empty and every day is refused.
     */
    override fun isValid(date: Long): Boolean = date in minDate..maxDate

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(minDate)
        dest.writeLong(maxDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MinMaxDateValidator> {
            // Arguments are evaluated left to right, so the first long read becomes minDate.
            override fun createFromParcel(source: Parcel) = MinMaxDateValidator(source.readLong(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<MinMaxDateValidator>(size)
        }
    }
}
