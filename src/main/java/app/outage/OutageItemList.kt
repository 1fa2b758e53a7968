/*
 * A Parcelable with two untyped lists whose parcel form is empty. ListCreator returns a new
 * instance, so tags and entries are null after unparceling.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class OutageItemList() : Parcelable {
    @JvmField
    var tags: ArrayList<Any>? = null
    @JvmField
    var entries: ArrayList<Any>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = ListCreator()
    }
}
