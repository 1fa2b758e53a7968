package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these through the no-arg constructor. Missing keys keep 0 or "", and an explicit JSON
 * null gives null.
 */
class SavedMapData {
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
}
