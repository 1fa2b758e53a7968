package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

/**
 * Numeric IDs stay 0 when the JSON omits them; ConfigValue is always kept as text.
 */
class OutagePolygonTheme {
    @SerializedName("ConfigID")
    var ConfigID = 0

    @SerializedName("UtilityID")
    var UtilityID = 0

    @SerializedName("ModuleName")
    var ModuleName: String = ""

    @SerializedName("ConfigOption")
    var ConfigOption: String = ""

    @SerializedName("ConfigValue")
    var ConfigValue: String = ""
}
