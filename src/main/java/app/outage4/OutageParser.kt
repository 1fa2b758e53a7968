package app.outage4

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.SuccessResult
import app.outage.ItemList
import app.outage.OutageCreator
import app.outage.OutageItemList
import app.outage.OutageSummary
import app.outage.OutageSummary2
import app.outage.OutageSummaryCreator
import app.outage.SummaryCreator
import app.util.StringUtils
import com.pelnelio.scm.module.outage.model.OutageData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the outage files. A current or planned file is an object whose arrays hold the outage
 * rows (with Outageid), the totals (with TotalOutage) and, under "Table", the polygon points; the
 * county and zip code files are summaries, as a plain array or an object's first array.
 */
class OutageParser : ResponseParser() {
    override fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse {
        if (statusCode !in 200..299) return errorForStatusCode(statusCode, response)
        return try {
            when (tag) {
                "OUTAGE_CURRENT_TAG" -> {
                    val json = asObject(response)
                    SuccessResult(ItemList().apply {
                        entries = ArrayList<Any>(outages(json))
                        tags = ArrayList<Any>(totals(json))
                    })
                }
                "OUTAGE_PLANNED_TAG" -> {
                    val json = asObject(response)
                    SuccessResult(OutageItemList().apply {
                        entries = ArrayList<Any>(outages(json))
                        tags = ArrayList<Any>(totals(json))
                    })
                }
                "OUTAGE_COUNTRY_TAG", "OUTAGE_ZIPCODE_TAG" -> {
                    val summaries = ArrayList<OutageSummary>()
                    for (row in rows(asObject(response))) {
                        summaries.add(SummaryCreator.parseSummary(row))
                    }
                    SuccessResult(summaries)
                }
                else -> errorForStatusCode(statusCode, response)
            }
        } catch (e: Exception) {
            StringUtils.errorFromException(e, "Some Error Occurred", "")
        }
    }

    // A plain array is read as the only array of an object.
    private fun asObject(response: String): JSONObject {
        val text = response.trim()
        return if (text.startsWith("[")) JSONObject().put("Data", JSONArray(text)) else JSONObject(text)
    }

    // Every object of every array in json except the polygon points under "Table".
    private fun rows(json: JSONObject): ArrayList<JSONObject> {
        val rows = ArrayList<JSONObject>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key == "Table") continue
            val array = json.optJSONArray(key) ?: continue
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { rows.add(it) }
            }
        }
        return rows
    }

    private fun outages(json: JSONObject): ArrayList<OutageData> {
        val outages = ArrayList<OutageData>()
        for (row in rows(json)) {
            if (row.has("Outageid")) outages.add(OutageCreator.parseOutage(row, json))
        }
        return outages
    }

    private fun totals(json: JSONObject): ArrayList<OutageSummary2> {
        val totals = ArrayList<OutageSummary2>()
        val creator = OutageSummaryCreator()
        for (row in rows(json)) {
            if (row.has("TotalOutage")) totals.add(creator.fromJson(row))
        }
        return totals
    }
}
