/*
 * Creates ListHolder instances from a parcel; nothing is read, so each holder comes back with
 * empty locations and favorites lists.
 */
package app.location

import android.os.Parcel
import android.os.Parcelable

class ListHolderCreator : Parcelable.Creator<ListHolder> {

    override fun createFromParcel(parcel: Parcel): ListHolder {
        val obj = ListHolder()
        return obj
    }

    override fun newArray(size: Int): Array<ListHolder?> {
        return arrayOfNulls(size)
    }

}
