/*
 * Holds one CSPConfigDays entry: an option name and its day count, kept as text.
 */
package app.config

import org.json.JSONObject

class ConfigDay {

    val configOption: String
    val noDays: String

    constructor(jsonObject: JSONObject) {
        configOption = jsonObject.optString("ConfigOption")
        noDays = jsonObject.optString("NoDays")
    }
}
