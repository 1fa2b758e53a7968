package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A person's name, contact details and address, with the account number.
 */
class ProfileA : ProfileRecord() {
    var accountNumber: String? = null

    /**
     * Order must match ParcelCreator kind 26.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(accountNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(26)
    }
}
