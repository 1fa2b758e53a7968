/*
 * Holds one meter's monthly usage and amount figures, renders them as a MeterDetail XML fragment,
 * and writes them to a Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.form.DualCreator

class MeterDetail : Parcelable {
    var accountNumber: String = ""
    var monthlyUnit: String = ""
    var monthlyAmount: String = ""
    var monthlyUom: String = ""
    var meterType: String = ""

    /**
     * Builds the MeterDetail XML fragment
     */
    fun toXml(): String {
        // Each field goes into its own element in this fixed order, and its text is inserted
        // unchanged.
        return "<MeterDetail><account_number>$accountNumber</account_number><monthly_unit>$monthlyUnit</monthly_unit><monthly_amount>$monthlyAmount</monthly_amount><monthly_uom>$monthlyUom</monthly_uom><MeterType>$meterType</MeterType></MeterDetail>"
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any reader of this parcel must read the five strings back in this same order.
        parcel.writeString(accountNumber)
        parcel.writeString(monthlyUnit)
        parcel.writeString(monthlyAmount)
        parcel.writeString(monthlyUom)
        parcel.writeString(meterType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeterDetail> = DualCreator(1) as Parcelable.Creator<MeterDetail>
    }
}
