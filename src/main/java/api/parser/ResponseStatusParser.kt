package api.parser

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.util.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Reads the Status/Message answer of an update or delete.
 */
object ResponseStatusParser {

    /**
     * Status 1 is a success carrying the message; any other status is an error with it. An array
     * answer is read from its first element.
     */
    @JvmStatic
    fun parseSuccessFailed(input: String): ApiResponse {
        return try {
            val value = JSONTokener(input).nextValue()
            val json = (if (value is JSONArray) value.optJSONObject(0) else value as? JSONObject) ?: JSONObject()
            val message = json.optString("Message")
            if (json.optString("Status") == "1") SuccessResult(message) else ErrorResult(message, "")
        } catch (e: Exception) {
            StringUtils.toErrorResult(e, "Some Error Occurred", "")
        }
    }
}
