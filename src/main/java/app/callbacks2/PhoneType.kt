/*
 * Holds a phone type's code and name, parcelled as an int followed by a string, which
 * PhoneTypeCreator reads back in that order.
 */
package app.callbacks2

import android.os.Parcel
import android.os.Parcelable

data class PhoneType(val masterCode: Int, val typeName: String): Parcelable {
    companion object CREATOR: Parcelable.Creator<PhoneType> by PhoneTypeCreator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(masterCode)
        parcel.writeString(typeName)
    }
}
