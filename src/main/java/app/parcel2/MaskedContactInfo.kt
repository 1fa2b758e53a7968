/*
 * Parcelable holder for masked phone, email, a message and a status flag. The write order here
 * must match the read order in MaskedContactInfoCreator.
 */
package app.parcel2

import android.os.Parcel
import android.os.Parcelable

class MaskedContactInfo(
    val phone: String,
    val email: String,
    val message: String,
    val status: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(email)
        // Status is written as a byte, 1 or 0, between email and message, and the creator reads it
        // in that same position.
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = MaskedContactInfoCreator()
    }
}
