package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A person's name, contact details and address, marked primary or not.
 */
class ProfileD : ProfileRecord() {
    var isPrimary: Boolean = false

    /**
     * Order must match ParcelCreator kind 28.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(isPrimary.toString())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(28)
    }
}
