/*
 * Reads one entry of the Modules array: its id, screen name and enabled flag, each becoming 0, an
 * empty string or false when its key is missing.
 */
package app.config

import org.json.JSONObject

class ModuleConfig {

    val moduleId: Int
    val screenName: String
    val enabled: Boolean

    constructor(jsonObject: JSONObject) {
        moduleId = jsonObject.optInt("ModuleID")
        screenName = jsonObject.optString("ScreenName")
        enabled = jsonObject.optBoolean("IsEnable")
    }

    companion object {

        init {
            // Module id to screen name map
            mapOf(
                Pair(1, "BillPay"),
                Pair(2, "AddAccount"),
                Pair(3, "ChangeUserName"),
                Pair(4, "ChangePassword"),
                Pair(5, "FEEDBACK"),
            )
        }

    }

}
