/*
 * Gson-mapped configuration row: the config and utility ids default to 0, and the module name,
 * option and value default to empty strings.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class OutagePolygonTheme {
    @SerializedName("ConfigID")
    var configID = 0

    @SerializedName("UtilityID")
    var utilityID = 0

    @SerializedName("ModuleName")
    var moduleName: String = ""

    @SerializedName("ConfigOption")
    var configOption: String = ""

    @SerializedName("ConfigValue")
    var configValue: String = ""
}
