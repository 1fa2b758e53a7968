package app.efficiency.report

import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import org.json.JSONObject

/**
 * Reads one row of an "EfficiencyData" list (energy efficiency tips and programmes).
 */
object EfficiencyDataParser {

    /**
     * A null row gives a tip with every text empty.
     */
    @JvmStatic
    fun fromJson(row: JSONObject?): WaysToSaveData = ActivityTag.toActivity(row)
}
