/*
 * A Parcelable wrapper around an OutageItemList and an ItemList. Only the list field is written to
 * the parcel, and GroupCreator reads that same single value back.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class OutageGroup() : Parcelable {
    @JvmField
    var list: OutageItemList? = null
    @JvmField
    var entries: ItemList? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(list, flags)
    }

    companion object {
        @JvmField
        val CREATOR = GroupCreator()
    }
}
