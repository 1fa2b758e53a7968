/*
 * Rebuilds TrackResponseList objects from a Parcel through its Parcel constructor, and makes
 * null-filled arrays of the requested size.
 */
package app.data.models

import android.os.Parcel
import android.os.Parcelable
import com.pelnelio.scm.module.services.model.TrackResponseList

class TrackResponseListCreator : Parcelable.Creator<TrackResponseList> {
    override fun createFromParcel(parcel: Parcel): TrackResponseList {
        return TrackResponseList(parcel)
    }

    override fun newArray(size: Int): Array<TrackResponseList?> {
        return arrayOfNulls(size)
    }
}
