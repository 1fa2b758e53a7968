/*
 * Rebuilds a DateRangeValidator from a parcel by reading start and then end as longs, the order
 * writeToParcel writes them.
 */
package daterange

import android.os.Parcel
import android.os.Parcelable

class DateRangeCreator : Parcelable.Creator<DateRangeValidator> {
    override fun createFromParcel(parcel: Parcel): DateRangeValidator {
        return DateRangeValidator(parcel.readLong(), parcel.readLong())
    }

    override fun newArray(size: Int): Array<DateRangeValidator?> {
        return arrayOfNulls(size)
    }
}
