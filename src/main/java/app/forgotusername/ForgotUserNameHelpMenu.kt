/*
 * Holds a help-menu entry's title and flow type, and writes them to a Parcel in that order.
 * Whatever reads them back must use the same order.
 */
package app.forgotusername

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class ForgotUserNameHelpMenu(
    val title: String,
    val forgotUserNameFlowType: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(forgotUserNameFlowType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(29)
    }
}
