/*
 * Creates ItemList objects for parcel reads. createFromParcel consumes no data and returns a
 * fresh, empty instance.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class ItemCreator : Parcelable.Creator<ItemList> {

    override fun newArray(size: Int): Array<ItemList?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): ItemList = ItemList()
}
