/*
 * Pairs a state id with a state name and writes both strings to a Parcel, id first, in the order
 * StateInfoCreator reads them.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

class StateInfo : Parcelable {
    var stateId: String = ""
    var stateName: String = ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stateId)
        parcel.writeString(stateName)
    }

    companion object {
        @JvmField
        val CREATOR = StateInfoCreator()
    }
}
