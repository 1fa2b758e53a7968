package app.log

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A picked file with its mime type.
 */
class LogEntryDetailed : LogEntry() {
    var details: String? = null

    /**
     * Order must match ParcelCreator kind 17.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(details)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(17)
    }
}
