package app.account.request

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.data.models.PendingLists
import app.data.models.RecordData
import app.form.CheckSavedFormResponseData
import app.parsing.ServiceRequestHandler
import app.ui.util.parseIntOrDefault
import app.util.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Reads the service-request answers that ServiceRequestHandler does not give to ParserFunction,
 * picked by kind: 26 a request's comment body, 27 the saved-form check, 28 the service topics and
 * 29 the connect-me topics. A body that does not parse comes back as the generic error.
 */
class ResponseParserFunction(private val receiver: Any, private val kind: Int) : (String) -> ApiResponse {

    override fun invoke(json: String): ApiResponse {
        receiver as ServiceRequestHandler
        return try {
            when (kind) {
                26 -> SuccessResult(commentBody(json))
                27 -> savedFormCheck(JSONObject(json))
                else -> SuccessResult(topics(json))
            }
        } catch (e: Exception) {
            StringUtils.errorFromException(e, "Some Error Occurred", "")
        }
    }

    /** The CommentBody of the object (or of the first row of an array); plain text as it is. */
    private fun commentBody(json: String): String {
        return when (val value = JSONTokener(json).nextValue()) {
            is JSONObject -> value.optString("CommentBody")
            is JSONArray -> value.optJSONObject(0)?.optString("CommentBody") ?: ""
            else -> json
        }
    }

    /**
     * The whole answer ({Status, Message, Data}) comes here: Status other than 1 is an error with
     * its Message; else Data (or the answer itself) gives the masked e-mail, whether the request id
     * must be authenticated and the count of saved objects.
     */
    private fun savedFormCheck(answer: JSONObject): ApiResponse {
        if (answer.has("Status") && parseIntOrDefault(0, answer.optString("Status")) != 1) {
            return ErrorResult(answer.optString("Message").ifEmpty { "Some Error Occurred" }, "")
        }
        val data = answer.optJSONObject("Data") ?: answer
        return SuccessResult(
            CheckSavedFormResponseData(
                data.optBoolean("IsRequestIdAuthentication"),
                data.optString("MaskedEmail"),
                data.optInt("objGetMessageCount")
            )
        )
    }

    /**
     * Topics as rows (TopicId, TopicName, TemplateTypeID, Description, CreatedDate) in completed,
     * and the holiday dates (MM/dd/yyyy) that forms must not offer in pending. Data is either the
     * topic array or an object with Topics and Holidays.
     */
    private fun topics(json: String): PendingLists {
        val lists = PendingLists()
        val value = JSONTokener(json).nextValue()
        val rows = if (value is JSONArray) value else (value as JSONObject).optJSONArray("Topics") ?: JSONArray()
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i) ?: continue
            val topic = RecordData()
            topic.id = row.optInt("TopicId")
            topic.name = row.optString("TopicName")
            topic.count = row.optInt("TemplateTypeID")
            topic.summary = row.optString("Description")
            topic.date = row.optString("CreatedDate")
            lists.completed.add(topic)
        }
        val holidays = (value as? JSONObject)?.optJSONArray("Holidays") ?: JSONArray()
        for (i in 0 until holidays.length()) {
            val day = holidays.opt(i)
            lists.pending.add(if (day is JSONObject) day.optString("HolidayDate") else day.toString())
        }
        return lists
    }
}
