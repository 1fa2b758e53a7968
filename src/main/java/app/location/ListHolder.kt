package app.location

import android.os.Parcel
import android.os.Parcelable

/**
 * Holding list of parcelable objects.
 */
class ListHolder : Parcelable {

    /**
     * Reference to the list of locations
     */
    var locations: ArrayList<Location2> = ArrayList<Location2>();

    /**
     * Reference to the list of favorites
     */
    var favorites: ArrayList<Location2> = ArrayList<Location2>();

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing, so locations and favorites are not carried across a parcel.
     * ListHolderCreator reads nothing back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }


    companion object {
        @JvmField val CREATOR = ListHolderCreator()
    }

}
