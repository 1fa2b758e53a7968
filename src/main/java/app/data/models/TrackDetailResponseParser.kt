/*
 * Turns a complaint-tracking JSON reply into a TrackDetailResponseNew. Status and Message are read
 * at the top level, and each object in the "Data" array becomes one TrackResponseDetailNew.
 * Missing keys fall back to the org.json opt defaults, 0 for numbers and an empty string for text,
 * instead of throwing.
 */
package app.data.models

import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.services.model.TrackDetailResponseNew
import com.pelnelio.scm.module.services.model.TrackResponseDetailNew
import org.json.JSONArray
import org.json.JSONObject

object TrackDetailResponseParser {
    fun parseTrackDetail(jsonObject: JSONObject): TrackDetailResponseNew {
        val status = jsonObject.optInt("Status")
        val message = jsonObject.optString("Message")
        // A missing "Data" array (as in an error answer) becomes an empty list, so the Status and
        // Message still come back.
        val dataArray: JSONArray = jsonObject.optJSONArray("Data") ?: JSONArray()
        val trackList = ArrayList<TrackResponseDetailNew>()
        for (i in 0 until dataArray.length()) {
            val item = dataArray.opt(i)
            // Entries that are not JSON objects are skipped
            if (item is JSONObject) {
                // Entries keep their array order, and no sorting happens here. Only the category,
                // last-update date, status and remark pass through trimOrEmpty; the ID,
                // subcategory, registered date and description are kept as received. The remark is
                // read from the capitalised key "Remark".
                trackList.add(
                    TrackResponseDetailNew(
                        complaintID = item.optString("complaintID"),
                        complaintCategory = item.optString("complaintCategory").trimOrEmpty(),
                        complaintSubcategory = item.optString("complaintSubcategory"),
                        complaintRegisteredDate = item.optString("complaintRegisteredDate"),
                        complaintLastupdateDate = item.optString("complaintLastupdateDate").trimOrEmpty(),
                        complaintStatus = item.optString("complaintStatus").trimOrEmpty(),
                        complaintDescription = item.optString("complaintDescription"),
                        remark = item.optString("Remark").trimOrEmpty()
                    )
                )
            }
        }

        return TrackDetailResponseNew(status, message, trackList)
    }
}
