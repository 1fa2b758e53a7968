package app.efficiency.report

import org.json.JSONObject

/**
 * Reads one row of an "EfficiencyData" list (energy efficiency tips and programmes).
 */
object EfficiencyDataParser {

    /**
     * A null row gives a tip with every text empty.
     */
    @JvmStatic
    fun fromJson(row: JSONObject?): EfficiencyData2 {
        val json = row ?: JSONObject()
        val data = EfficiencyData2()
        data.id = json.optString("PromotionId")
        data.title = json.optString("Title")
        data.description = json.optString("Description")
        data.imageName = json.optString("ImageUrl")
        data.value = json.optString("SavingValue")
        data.amount = json.optString("LikeCount")
        data.label = json.optString("CategoryName")
        data.extra = json.optString("ExternalLink")
        return data
    }
}
