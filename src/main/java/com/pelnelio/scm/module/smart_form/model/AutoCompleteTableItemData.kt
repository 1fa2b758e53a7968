package com.pelnelio.scm.module.smart_form.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Fields take these defaults when their keys are absent, so id is -1.
 */
class AutoCompleteTableItemData {
    companion object {

    }

    @SerializedName("ID")
    var id: Int = -1

    @SerializedName("Name")
    var name: String = ""


    @SerializedName("ZipCode")
    var zipCode: String = ""

    @SerializedName("StateCode")
    var stateCode: String = ""

    var jsonObject: JSONObject? = null

}
