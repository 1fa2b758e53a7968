/*
 * Parcel creator for OutageItemList. It reads no data, matching that class's empty writeToParcel,
 * and returns a fresh instance.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class ListCreator : Parcelable.Creator<OutageItemList> {

    override fun createFromParcel(parcel: Parcel): OutageItemList = OutageItemList()

    override fun newArray(size: Int): Array<OutageItemList?> = arrayOfNulls(size)
}
