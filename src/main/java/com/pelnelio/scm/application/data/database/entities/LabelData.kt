/*
 * Holds one text label for a control, filled by Gson through the @SerializedName keys. Every field
 * starts as an empty string, so a key missing from the payload leaves "".
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class LabelData {
    @SerializedName("ControlGuId")
    var controlGuId = ""

    @SerializedName("ControlId")
    var controlId = ""

    @SerializedName("ControlText")
    var controlText = ""

    @SerializedName("ControlTitle")
    var controlTitle = ""

    @SerializedName("ControlPlaceHolder")
    var controlPlaceholder = ""

    @SerializedName("LanguageCode")
    var languageCode = ""

    @SerializedName("ModuleGuId")
    var moduleGuId = ""

    @SerializedName("LastUpdated")
    var lastUpdated = ""

    @SerializedName("ErrorMessage")
    var errorMessage = ""

    override fun toString(): String {
        // With controlId "btnOk", text "OK" and code "en" this gives "btnOk OK en"; an empty field
        // still leaves its separating space.
        return this.controlId + " " + this.controlText + " " + this.languageCode
    }
}
