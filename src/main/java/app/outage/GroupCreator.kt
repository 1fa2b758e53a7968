/*
 * Rebuilds an OutageGroup from a parcel by reading back the one OutageItemList that
 * OutageGroup.writeToParcel writes.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable

class GroupCreator : Parcelable.Creator<OutageGroup> {

    override fun newArray(size: Int): Array<OutageGroup?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): OutageGroup {
        val data = OutageGroup()
        // Passing OutageItemList's class loader lets readParcelable find that class's CREATOR.
        data.list = parcel.readParcelable(OutageItemList::class.java.classLoader)
        return data
    }
}
