/*
 * Parcelable holder for one quarter's account number, label, percentage and duration.
 * writeToParcel writes an int, a string, a double and an int, the exact order QuarterInfoCreator
 * reads back.
 */
package model.parcel

import android.os.Parcel
import android.os.Parcelable

class QuarterInfo() : Parcelable {
    var accountNumber: Int = 0
    var quarter: String = ""
    var percentage: Double = 0.0
    var duration: Int = 6

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountNumber)
        parcel.writeString(quarter)
        parcel.writeDouble(percentage)
        parcel.writeInt(duration)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = QuarterInfoCreator()
    }
}
