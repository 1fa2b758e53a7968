/*
 * Converts a JSON energy-report response into two lists of model rows: monthly rank entries and
 * neighbourhood comparison entries. Both lists start null, so parse must run before either is
 * read. Each call replaces both lists and drops earlier results. Every field is copied as text,
 * with no numeric conversion.
 */
package app.efficiency.report

import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultOne
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultTwo
import java.util.ArrayList
import org.json.JSONObject

class EnergyRankReport {
    var rankList: ArrayList<ListEnergyReportResultOne>? = null
    var comparisonList: ArrayList<ListEnergyReportResultTwo>? = null

    // Fills rankList and comparisonList from the two energy report result sets.
    fun parse(responseObject: JSONObject) {
        val rankMappingData = EfficiencyRankMappingData()
        // Both lists are new and empty before reading, so a response without either result set
        // still leaves an empty list rather than null.
        this.rankList = ArrayList()
        this.comparisonList = ArrayList()
        // Either result-set key may be absent, since optJSONArray returns null for a missing
        // key.
        if ((responseObject.optJSONArray("listEnergyReportResultsetOne")?.length() ?: 0) > 0) {
            // The array is looked up again by key on each pass; the outer check ensures it exists
            // and is non-empty, so three entries give indexes 0, 1 and 2.
            for (i in 0 until responseObject.optJSONArray("listEnergyReportResultsetOne").length()) {
                val arrayList = this.rankList
                if (arrayList != null) {
                    // getJSONObject throws a JSONException when an entry is not an object, which
                    // ends parse with the rank list only partly filled.
                    val energyReportRes = responseObject.optJSONArray("listEnergyReportResultsetOne").getJSONObject(i)
                    var item = ListEnergyReportResultOne()
                    // optString gives an empty string when RankNo is absent, so missing fields
                    // become empty text rather than null.
                    val optString = energyReportRes.optString("RankNo")
                    item.rankNo = optString
                    val optString2 = energyReportRes.optString("Difference")
                    item.difference = optString2
                    val optString3 = energyReportRes.optString("Month")
                    item.month = optString3
                    val optString4 = energyReportRes.optString("Year")
                    item.year = optString4
                    arrayList.add(item)
                }
            }
        }
        if ((responseObject.optJSONArray("listEnergyReportResultsetTwo")?.length() ?: 0) > 0) {
            for (i2 in 0 until responseObject.optJSONArray("listEnergyReportResultsetTwo").length()) {
                val arrayList2 = this.comparisonList
                if (arrayList2 != null) {
                    // A non-object entry here throws the same way, leaving rankList complete and
                    // comparisonList partial.
                    val energyReportRes2 = responseObject.optJSONArray("listEnergyReportResultsetTwo").getJSONObject(i2)
                    var item2 = ListEnergyReportResultTwo()
                    // Copies eight fields, each one empty text when its key is missing.
                    val optString5 = energyReportRes2.optString("MonthYear")
                    item2.monthYear = optString5
                    val optString6 = energyReportRes2.optString("AreaDefined")
                    item2.areaDefined = optString6
                    val optString7 = energyReportRes2.optString("TotalHomes")
                    item2.totalHomes = optString7
                    val optString8 = energyReportRes2.optString("AboveMeHomes")
                    item2.aboveMeHomes = optString8
                    val optString9 = energyReportRes2.optString("BelowMeHomes")
                    item2.belowMeHomes = optString9
                    val optString10 = energyReportRes2.optString("AboveMe")
                    item2.aboveMe = optString10
                    val optString11 = energyReportRes2.optString("BelowMe")
                    item2.belowMe = optString11
                    val optString12 = energyReportRes2.optString("MyDifference")
                    item2.myDifference = optString12
                    arrayList2.add(item2)
                }
            }
        }
    }
}
