/*
 * Holds a location type's code and label and parcels them as an int then a string, the order
 * TagCreator reads them back in.
 */
package app.location

import android.os.Parcel
import android.os.Parcelable

/**
 * Holding tag data.
 */
class Tag : Parcelable {

    /**
     * Tag code
     */
    var code: Int = 0

    /**
     * Tag label
     */
    var label: String = ""


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(label)
    }


    companion object {
        @JvmField val CREATOR = TagCreator()
    }
}
