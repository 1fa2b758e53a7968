/*
 * Turns raw API responses into ApiResponse results, picking the parser by request tag.
 * parseResponse checks the HTTP status first. It then checks the "StatusCode" field inside the
 * JSON envelope. Only when both are in the 2xx range is the "Content" text passed to the lambda
 * that builds the model; otherwise, or on any exception, the result is an ErrorResult.
 */
package app.api2

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import notificationprefs.NotificationPreferences
import notificationprefs.TimeZoneInfo
import org.json.JSONArray
import org.json.JSONObject
import util.DbUtil

class PreferenceHandler : ResponseParser() {
    override fun handleRequest(
        response: String,
        statusCode: Int,
        requestTag: String
    ): ApiResponse {
        // Unknown tags fall through to errorForStatusCode, so each new request tag needs its own
        // branch here. For "GET_TIMEZONES", a missing "TimeZones" array is read as empty and gives
        // an empty list rather than an error.
        return when (requestTag) {
            "GET_PREFERENCE" -> parseResponse(response, statusCode) { SuccessResult(NotificationPreferences.CREATOR.parseNotificationPreferences(JSONObject(it))) }
            "UPDATE_PREFERENCE" -> parseResponse(response, statusCode) { SuccessResult(JSONObject(it).optString("Message")) }
            "GET_TIMEZONES" -> parseTaggedResponse(response, statusCode, { data -> (JSONObject(data).optJSONArray("TimeZones") ?: JSONArray()).let { a -> SuccessResult(ArrayList((0 until a.length()).map { TimeZoneInfo.CREATOR.parseTimeZone(a.getJSONObject(it)) })) } }, "")
            "GET_HIGH_USAGE_DATA" -> parseTaggedResponse(response, statusCode, { data -> SuccessResult(DbUtil.parseHighUsage(JSONObject(data))) }, "")
            else -> errorForStatusCode(statusCode, response)
        }

    }

    /**
     * Parse the Api Response.
     * @param responseString The raw response data.
     * @param statusCode The HTTP status code of the response.
     * @param parser The parser function to apply to the response data.
     * @return The parsed ApiResponse or an error response.
     */
    fun parseResponse(
        responseString: String,
        statusCode: Int,
        parser: (String) -> ApiResponse
    ): ApiResponse {
        // Both levels must be 2xx: for example, HTTP 200 with an inner StatusCode of 400 still
        // takes the error branch below. A missing inner StatusCode reads as 0, which also counts
        // as an error.
        return if (statusCode in 200..299) {
            try {
                val responseObject = JSONObject(responseString)
                val code = responseObject.optInt("StatusCode")

                if (code in 200..299) {
                    // A missing "Content" becomes "{}" so the lambda still parses an object; for
                    // example, the "UPDATE_PREFERENCE" parser then yields an empty Message.
                    val contentString = if (responseObject.has("Content")) {
                        val responseObject = JSONObject(responseString)
                        responseObject.optString("Content")
                    } else {
                        "{}"
                    }
                    parser.invoke(contentString)
                } else {
                    // The top-level Message is used only when there is no "Error" object; an Error
                    // object without a Message gives an empty string. optString returns an empty
                    // string rather than null when neither is present.
                    val errMsg = responseObject.optJSONObject("Error")?.optString("Message")
                        ?: responseObject.optString("Message")
                    ErrorResult(errMsg, "")
                }
            } catch (e: Exception) {
                // This also catches exceptions thrown inside the parser lambda, not just malformed
                // envelopes, so a model that fails to parse shows this generic text.
                ErrorResult("Some Error Occurred", "")
            }
        } else {
            // On a non-2xx HTTP status the body is still read for a server message; a non-JSON
            // body ends in the generic error.
            try {
                val responseObject = JSONObject(responseString)
                val errMsg = responseObject.optJSONObject("Error")?.optString("Message")
                    ?: responseObject.optString("Message")
                ErrorResult(errMsg, "")
            } catch (e: Exception) {
                ErrorResult("Some Error Occurred", "")
            }
        }
    }

}
