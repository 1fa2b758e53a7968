package app.billing5

import app.billing.SessionQuery
import org.json.JSONObject

/**
 * Reads a text-to-pay enrolment (one GetTextToPayByUtilityAccountNumber row) into the record the
 * status screen shows: query is the enrolled phone number and count the days before the due date
 * that the reminder text goes out (0 is the due date itself).
 */
object TextToPayCreator {

    @JvmStatic
    fun fromJson(json: JSONObject): SessionQuery {
        val info = SessionQuery()
        info.query = json.optString("Phone")
        info.count = json.optString("TextBeforeDueDate").toIntOrNull() ?: 0
        return info
    }
}
