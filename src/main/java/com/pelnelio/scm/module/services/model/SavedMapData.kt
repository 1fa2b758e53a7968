/*
 * Holds one saved request that Gson reads from JSON and that moves between Android components as a
 * Parcelable. Every property is a var with a default value. Both Gson and CREATOR therefore start
 * from the no-argument constructor and then set fields. writeToParcel and CREATOR.createFromParcel
 * must walk the same order: two ints, then six nullable strings.
 */
package com.pelnelio.scm.module.services.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SavedMapData : Parcelable {
    @SerializedName("RequestTypeId")
    var requestTypeId: Int =0

    @SerializedName("SavedID")
    var savedID: Int = 0

    @SerializedName("Type")
    var type: String? = ""

    @SerializedName("TemplateTypeID")
    var templateTypeID: String? = ""

    @SerializedName("SavedDate")
    var savedDate: String? = ""

    @SerializedName("TrasactionID")
    var trasactionID: String? =""

    @SerializedName("EncSavedID")
    var encSavedID: String? =""

    @SerializedName("ReasonName")
    var reasonName: String? =""

    /** The form's name as its row shows it: the reason it was raised for. */
    fun getFormName(): String? = reasonName

    /** The template the form is filled in. */
    fun getDocType(): String? = templateTypeID

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Fields in declaration order; CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestTypeId)
        parcel.writeInt(savedID)
        parcel.writeString(type)
        parcel.writeString(templateTypeID)
        parcel.writeString(savedDate)
        parcel.writeString(trasactionID)
        parcel.writeString(encSavedID)
        parcel.writeString(reasonName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedMapData> {
            // Fills a fresh default instance. A null string written by writeToParcel reads back as
            // null, so nullable fields survive the round trip.
            override fun createFromParcel(parcel: Parcel): SavedMapData = SavedMapData().apply {
                requestTypeId = parcel.readInt()
                savedID = parcel.readInt()
                type = parcel.readString()
                templateTypeID = parcel.readString()
                savedDate = parcel.readString()
                trasactionID = parcel.readString()
                encSavedID = parcel.readString()
                reasonName = parcel.readString()
            }

            override fun newArray(size: Int): Array<SavedMapData?> = arrayOfNulls(size)
        }
    }
}
