/*
 * Carries three account-editing UI flags and lets Android pass them between components as a
 * Parcelable, writing each Boolean as an int of 1 or 0.
 */
package app.callbacks2

import android.os.Parcel
import android.os.Parcelable

data class AccountsEditRights(
    val isCheckBoxVisible: Boolean,
    val updateAllAccountsInfoFlag: Boolean,
    val isEditDisable: Boolean,
) : Parcelable {

    /**
     * Exposes the same value as updateAllAccountsInfoFlag under an is-prefixed name.
     */
    val isUpdateAllAccountsInfoFlag: Boolean get() = updateAllAccountsInfoFlag

    companion object CREATOR : Parcelable.Creator<AccountsEditRights> {

        override fun createFromParcel(parcel: Parcel): AccountsEditRights =
            AccountsEditRights(
                isCheckBoxVisible = parcel.readInt() == 1,
                updateAllAccountsInfoFlag = parcel.readInt() == 1,
                isEditDisable = parcel.readInt() == 1,
            )

        override fun newArray(size: Int): Array<AccountsEditRights?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: checkbox, update-all,
     * edit-disabled. Swapping two writes would silently swap their values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isCheckBoxVisible) 1 else 0)
        dest.writeInt(if (updateAllAccountsInfoFlag) 1 else 0)
        dest.writeInt(if (isEditDisable) 1 else 0)
    }
}
