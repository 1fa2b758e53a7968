/*
 * A Parcelable holding four display strings, each defaulting to empty. writeToParcel emits them in
 * the order label, value, unit, note, and unparcelling is delegated to a shared ParcelCreator
 * selected by 23.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import kotlin.jvm.JvmField

class KeyValueInfo : Parcelable {

    var label: String = ""
    var value: String = ""
    var unit: String = ""
    var note: String = ""

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeString(unit)
        parcel.writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(23)
    }
}
