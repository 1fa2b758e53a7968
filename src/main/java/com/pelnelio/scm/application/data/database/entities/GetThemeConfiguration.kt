/*
 * Theme configuration entry that Gson fills from JSON keys, holding two IDs, a module name, and an
 * option with its value as a string.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class GetThemeConfiguration {

    @SerializedName("ConfigID")
    var configID: Int = 0

    @SerializedName("UtilityID")
    var utilityID: Int = 0

    @SerializedName("ModuleName")
    var moduleName: String = ""

    @SerializedName("ConfigOption")
    var configOption: String = ""

    @SerializedName("ConfigValue")
    var configValue: String = ""
}
