package app.billing5

import app.billing.SessionQuery
import org.json.JSONObject

/**
 * Reads a text-to-pay enrolment (one GetTextToPayByUtilityAccountNumber row) into the record the
 * status screen shows: query is the enrolled phone number and count the days before the due date
 * that the reminder text goes out (0 is the due date itself); sortBy is the payment token (empty
 * when not enrolled) and hasMore whether the phone is verified.
 */
object TextToPayCreator {

    @JvmStatic
    fun fromJson(json: JSONObject): SessionQuery {
        val info = SessionQuery()
        info.query = json.optString("Phone")
        info.count = json.optString("TextBeforeDueDate").toIntOrNull() ?: 0
        info.textToPayProfileId = json.optInt("TextToPayProfileId")
        info.paymentProfileId = json.optInt("PaymentProfileId")
        info.paymentToken = json.optString("PaymentToken")
        info.sortBy = info.paymentToken
        info.paymentTypeId = json.optInt("PaymentTypeId")
        info.paymentAccount = json.optString("PaymentAccount")
        info.isTextToPayVerified = json.optBoolean("IsTextToPayVerified")
        info.hasMore = info.isTextToPayVerified
        info.phone = info.query
        info.textOnDueDate = json.optInt("TextOnDueDate")
        info.textBeforeDueDate = info.count
        return info
    }
}
