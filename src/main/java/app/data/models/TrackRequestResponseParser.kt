/*
 * Turns a service-request tracking reply into a TrackRequestResponse. Status and Message are read
 * at the top level, and the list comes from the nested Data.Data array. Each JSON object there
 * becomes a TrackResponseList. The finished list is ordered with TrackDateComparator before it is
 * returned.
 */
package app.data.models

import app.billing.FunctionComparator
import app.collections.ListUtils
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.services.model.TrackRequestResponse
import com.pelnelio.scm.module.services.model.TrackResponseList
import org.json.JSONArray
import org.json.JSONObject

object TrackRequestResponseParser {
    fun parseTrackRequest(jsonObject: JSONObject): TrackRequestResponse {
        val status = jsonObject.optInt("Status")
        val message = jsonObject.optString("Message")
        // The list sits two levels down. A missing outer or inner Data yields an empty list rather
        // than an exception.
        val data = jsonObject.optJSONObject("Data") ?: JSONObject()
        val dataArray = data.optJSONArray("Data") ?: JSONArray()
        val trackList = ArrayList<TrackResponseList>()
        for (i in 0 until dataArray.length()) {
            val item = dataArray.opt(i)
            // Entries that are not JSON objects are skipped
            if (item is JSONObject) {
                trackList.add(
                    TrackResponseList(
                        savedID = item.optInt("SavedID"),
                        type = item.optString("Type").trimOrEmpty(),
                        requestTypeId = item.optInt("RequestTypeId"),
                        templateTypeID = item.optInt("TemplateTypeID"),
                        savedDate = item.optString("SavedDate").trimOrEmpty(),
                        trasactionID = item.optString("TrasactionID").trimOrEmpty(),
                        encSavedID = item.optInt("EncSavedID"),
                        reasonName = item.optString("ReasonName").trimOrEmpty(),
                        status = if (item.optString("Status").trimOrEmpty() != "Canceled") item.optString("Status").trimOrEmpty() else "Cancelled",
                        statusLabel = item.optString("StatusMultilingualText").trimOrEmpty(),
                        remark = item.optString("Remark")
                    )
                )
            }
        }
        // Orders trackList with TrackDateComparator, wrapped in FunctionComparator, only after
        // every entry has been added.
        ListUtils.sortWith(trackList, FunctionComparator(TrackDateComparator, 4))

        return TrackRequestResponse(status, message, trackList)
    }
}
