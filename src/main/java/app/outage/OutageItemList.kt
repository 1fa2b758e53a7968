package app.outage

import android.os.Parcel
import android.os.Parcelable
import com.pelnelio.scm.module.outage.model.OutageData

class OutageItemList() : Parcelable {
    @JvmField
    var tags: ArrayList<OutageSummary2>? = null
    @JvmField
    var entries: ArrayList<OutageData>? = null

    override fun describeContents(): Int = 0

    /**
     * Writes nothing, so tags and entries are null after a parcel round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = ListCreator()
    }
}
