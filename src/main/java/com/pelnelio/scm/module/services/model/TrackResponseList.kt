/*
 * Holds one tracked request row that Gson reads from JSON keys and that moves between Android
 * components as a Parcelable. The secondary constructor and writeToParcel must agree on one fixed
 * field order, and CREATOR, the companion, builds instances through that constructor.
 */
package com.pelnelio.scm.module.services.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrackResponseList(
    @SerializedName("SavedID") val savedID: Int,
    @SerializedName("Type") val type: String? = "",
    @SerializedName("RequestTypeId") val requestTypeId: Int,
    @SerializedName("TemplateTypeID") val templateTypeID: Int,
    @SerializedName("SavedDate") val savedDate: String? = "",
    @SerializedName("TrasactionID") val trasactionID: String?,
    @SerializedName("EncSavedID") val encSavedID: Int,
    @SerializedName("ReasonName") val reasonName: String?,
    @SerializedName("Status") val status: String?,
    @SerializedName("StatusMultilingualText") val statusLabel: String = "",
    @SerializedName("Remark") val remark: String = ""
) : Parcelable {

    /**
     * Reads in writeToParcel's order. The last two reads fall back to "" because statusLabel and
     * remark are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * The order is an int, a string, two ints, two strings, an int, then four strings. Changing it
     * here means changing the constructor too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(savedID)
        parcel.writeString(type)
        parcel.writeInt(requestTypeId)
        parcel.writeInt(templateTypeID)
        parcel.writeString(savedDate)
        parcel.writeString(trasactionID)
        parcel.writeInt(encSavedID)
        parcel.writeString(reasonName)
        parcel.writeString(status)
        parcel.writeString(statusLabel)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android needs to
     * unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<TrackResponseList> {
        override fun createFromParcel(parcel: Parcel): TrackResponseList = TrackResponseList(parcel)

        override fun newArray(size: Int): Array<TrackResponseList?> = arrayOfNulls(size)
    }
}
