/*
 * Rebuilds UserRole from a parcel, reading the int id, then label and description in
 * writeToParcel's order, with null strings turned into empty ones.
 */
package app.guestuser.model

import android.os.Parcel
import android.os.Parcelable

object UserRoleCreator : Parcelable.Creator<UserRole> {
    override fun createFromParcel(parcel: Parcel): UserRole {
        return UserRole(
            parcel.readInt(),
            parcel.readString()?:"",
            parcel.readString()?:""
        )
    }

    override fun newArray(size: Int): Array<UserRole?> {
        return arrayOfNulls(size)
    }
}
