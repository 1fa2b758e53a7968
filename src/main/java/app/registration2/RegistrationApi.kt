package app.registration2

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.util.StringUtils
import app.ui.util.parseIntOrDefault
import org.json.JSONObject

class RegistrationApi : ResponseParser() {

    /**
     * "Status" 1 is the only success value. Any other value, including a missing or non-numeric
     * one (read as 0), gives an ErrorResult that carries the parsed status as statusCode.
     */
    private fun parseResponse(json: String): ApiResponse =
        try {
            val jsonObject = JSONObject(json)
            val statusStr = jsonObject.optString("Status")
            // The default comes first here, so a blank "Status" becomes 0 instead of throwing.
            val status = parseIntOrDefault(0,statusStr)

            if (status == 1) {
                SuccessResult(jsonObject.optString("Message"))
            } else {
                ErrorResult(jsonObject.optString("Message"), "").apply {
                    statusCode = parseIntOrDefault(0,jsonObject.optString("Status"))
                }
            }
        }catch (e: Exception){
            // Malformed JSON or any other parse exception becomes a generic error result, so
            // callers never see the exception.
            StringUtils.errorFromException(e,"Some Error Occurred", "")
        }

    /**
     * Every known tag shares parseResponse. Only the attachment check goes through
     * parseTaggedResponse, and unknown tags are mapped from the HTTP code alone.
     */
    override fun handleRequest(
        result: String,
        responseCode: Int,
        requestType: String,
    ): ApiResponse =
        when(requestType) {
            "GET_REGISTRATION_FORM" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "VALIDATE_USER_ACCOUNT" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "VALIDATE_REGISTRATION_ATTACHMENT" -> parseTaggedResponse(result, responseCode, { parseResponse(it) }, "")
            "SET_CUSTOMER_REGISTRATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "VERIFY_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "RESEND_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "CREATE_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            else -> errorForStatusCode(responseCode, result)
        }

}
