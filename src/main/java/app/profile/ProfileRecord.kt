/*
 * Subclasses call super.writeToParcel first and then append their own value, so these strings
 * always lead the parcel in one fixed sequence. The reading side must take them in that same
 * sequence before the subclass's value.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable

/**
 * A person's name, contact details and address: the sixteen strings that ParcelCreator kinds
 * 26-28 read first, in this order. Each kind adds one last value.
 */
abstract class ProfileRecord : Parcelable {
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var country: String? = null
    var county: String? = null
    var company: String? = null
    var jobTitle: String? = null
    var username: String? = null
    var userId: String? = null

    /**
     * 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Moving or inserting a write shifts every later value on read; a null string is written as
     * null and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(middleName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        parcel.writeString(country)
        parcel.writeString(county)
        parcel.writeString(company)
        parcel.writeString(jobTitle)
        parcel.writeString(username)
        parcel.writeString(userId)
    }
}
