/*
 * Models a mailing address that can be parceled and checked for expiry. writeToParcel emits the
 * fields in declaration order, with isPoBox as one byte, and MailingAddressCreator must read them
 * in that same order. isExpired works only on the expiryDate text.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * MailingAddress - Modelo para endereço de correspondência
 */
class MailingAddress : Parcelable {
    var communicationAddress: String = ""
    var communicationAddress1: String = ""
    var communicationAddress2: String = ""
    var cityName: String = ""
    var stateName: String = ""
    var communicationZipCode: String = ""
    var isPoBox: Boolean = false
    var mailAddressType: Int = 1
    var expiryDate: String = ""
    var addressId: String = ""

    /** True when the expiry date is today or already in the past. */
    @Throws(ParseException::class)
    fun isExpired(): Boolean {
        if (isValidText(expiryDate)) {
            // Parsing runs only when isValidText accepts expiryDate; otherwise the method returns
            // false. The pattern uses the default locale and time zone, and parse reads only the
            // leading match, so text after the seconds is ignored. Text that does not match the
            // pattern throws ParseException to the caller.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = format.parse(expiryDate)
            val calendar = Calendar.getInstance()
            calendar.setTime(date)
            val today = Calendar.getInstance()
            today.setTime(Date())
            // The same calendar day counts as expired even when the stamped time is later today.
            // Otherwise before() compares the full timestamp with now, so any earlier day returns
            // true and any later day returns false.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                return true
            } else if (calendar.before(today)) {
                return true
            }
        }
        return false
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communicationAddress)
        parcel.writeString(communicationAddress1)
        parcel.writeString(communicationAddress2)
        parcel.writeString(cityName)
        parcel.writeString(stateName)
        parcel.writeString(communicationZipCode)
        parcel.writeByte(if (isPoBox) 1 else 0)
        parcel.writeInt(mailAddressType)
        parcel.writeString(expiryDate)
        parcel.writeString(addressId)
    }

    companion object {
        @JvmField
        val CREATOR = MailingAddressCreator()
    }
}
