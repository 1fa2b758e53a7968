package app.billing.parser

import com.pelnelio.scm.module.billing.model.BillConfigData
import org.json.JSONObject

/**
 * Reads the net-billing configuration rows (configSettings).
 */
object BillConfigParser {

    /** One configured bill; the screens only count them, so no field is kept. */
    @JvmStatic
    fun parseConfigSetting(json: JSONObject?): BillConfigData = BillConfigData()
}
