/*
 * Gson model whose three strings come from the ControlName, PropertyName and Value keys; each
 * defaults to empty.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class MobileValidationData {
    @SerializedName("ControlName")
    var controlName: String = ""

    @SerializedName("PropertyName")
    var propertyName: String = ""

    @SerializedName("Value")
    var value: String = ""
}
