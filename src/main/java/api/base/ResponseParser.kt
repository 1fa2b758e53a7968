/*
 * Turns an HTTP status code and response body into an ApiResponse: either whatever a
 * caller-supplied function builds from the unwrapped payload, or an ErrorResult. Each helper
 * expects its own JSON envelope. Each one checks the HTTP status, unwraps the envelope and hands
 * the inner text to the function. Error text comes first from fields in the body, then from
 * errorForStatusCode or messageForCode defaults, which may use localized labels. Many paths also
 * replace {CustomerServiceNumber} and {CustomerServiceEmail} in error text with AppUtils values.
 * Subclasses answer ApiParser.parseResponse through a chain of overridable hooks that ends in
 * createRequest.
 */
package api.base

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import parser.ApiParser
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Subclasses implement ApiParser by overriding one hook in the handleRequest chain. The instance
 * helpers below are there for those overrides to call with a function that builds the success
 * result.
 */
abstract class ResponseParser : ApiParser {

    companion object {

        /**
         * For a 2xx body, the checks run in this order: a status block with error true, then
         * "data", then "result" gated by responsestatus, then the function with "{}". Any
         * exception, including one thrown by function, becomes errorForStatusCode. For example,
         * HTTP 204 with an empty body fails JSON parsing and ends as the generic unavailable text
         * with statusCode 204. Every other status goes straight to errorForStatusCode.
         */
        @JvmStatic
        fun parseResponse(responseString: String, statusCode: Int, function: (String) -> ApiResponse): ApiResponse {
            var response: ApiResponse
            if (statusCode in 200..299) {
                try {
                    val obj = JSONObject(responseString)
                    val statusObj = obj.optJSONObject("status")

                    // optBoolean gives false when "error" is absent, so a status block without
                    // error true falls through to the data and result checks.
                    if (statusObj != null && statusObj.optBoolean("error")) {
                        // Server returned HTTP 200 but with a status error block, e.g.
                        // { "status": { "code": 401, "error": true, "message": "..." } }
                        response = errorForStatusCode(statusObj.optInt("code"), responseString)
                    } else if (obj.has("data")) {
                        // optString hands over the value as text, so an object under "data"
                        // reaches function as its JSON string.
                        val status = JSONObject(responseString).optString("data")
                        response = function(status)
                    } else if (obj.has("result")) {
                        // Compared as text ignoring case, so both a numeric 1 and the string "1"
                        // match, since optString turns the number into "1".
                        val result = obj.optString("responsestatus")
                        if (result.equals("1", true)) {
                            val status = JSONObject(responseString).optString("result")
                            response = function(status)
                        } else {
                            var resultMessage: String? = null
                            // optJSONObject is null when "result" is a string or an array, which
                            // leaves resultMessage null for the fallback below.
                            val resultObj = obj.optJSONObject("result")
                            if (resultObj != null) {
                                resultMessage = resultObj.optString("Message")
                            }
                            // A non-blank result Message is the error shown. Otherwise
                            // errorForStatusCode reads its second argument as a JSON body, so text
                            // without a status.message yields its generic default.
                            response = if (!resultMessage.isInvalidText()) {
                                // This error carries statusCode 0 rather than the HTTP status.
                                ErrorResult(resultMessage!!, "").also { it.statusCode = 0 }
                            } else {
                                errorForStatusCode(0, resultMessage ?: "Some Error Occurred")
                            }
                        }
                    } else {
                        // None of the known keys is present, so the function still runs, with an
                        // empty JSON object, and decides whether that counts as success.
                        response = function("{}")
                    }
                } catch (e: Exception) {
                    // Reached for a body that is not a JSON object, or when function threw. With a
                    // 2xx status this lands in errorForStatusCode's else default unless the body
                    // has status.message.
                    response = errorForStatusCode(statusCode, responseString)
                }
                if (response is ErrorResult) {
                    val errMessage = response.errMessage
                    // Placeholders are matched ignoring case. The number placeholder is replaced
                    // first, then the email one, and both are filled from AppUtils.
                    val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                    val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                    response.errMessage = errMessageEST
                }
            } else {
                // This branch never reads the data or result keys. The error text comes only from
                // status.message or the per-code default.
                response = errorForStatusCode(statusCode, responseString)
                val errMessage = response.errMessage
                val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                response.errMessage = errMessageEST
            }
            return response
        }

        /**
         * For answers whose parser reads Status, Message and Data itself: a 2xx body hands its
         * "result" object (or, without one, the whole body) to function; other statuses, and
         * bodies that are not JSON objects, give the error for statusCode.
         */
        @JvmStatic
        fun parseBasicResponse(responseString: String, statusCode: Int, function: (String) -> ApiResponse): ApiResponse {
            if (statusCode !in 200..299) {
                return errorForStatusCode(statusCode, responseString)
            }
            return try {
                // optJSONObject is null when "result" is missing or not an object, and then the
                // whole body goes to function. For example, {"result":[1]} passes the entire text.
                val result = JSONObject(responseString).optJSONObject("result")
                function(result?.toString() ?: responseString)
            } catch (e: Exception) {
                // Either the body is not a JSON object or function threw. The 2xx status then
                // gives errorForStatusCode's else default unless status.message is set.
                errorForStatusCode(statusCode, responseString)
            }
        }

        /**
         * Returns status.message from a JSON body, or defaultMessage when the body is null (the !!
         * throws inside the try), is not a JSON object, has no status object, or has a message for
         * which isInvalidText is true. For example, {"status":{"message":"Expired"}} gives
         * "Expired".
         */
        fun extractStatusMessage(responseString: String?, defaultMessage: String): String {
            return try {
                val obj = JSONObject(responseString!!)
                val statusObj = obj.optJSONObject("status")
                val msg = statusObj?.optString("message")
                if (msg.isInvalidText()) defaultMessage else msg!!
            } catch (e: Exception) {
                defaultMessage
            }
        }

        /**
         * Every code uses server text under status.message when present, else a fixed default for
         * that code. The result always carries the given statusCode and an empty second field. For
         * example, 404 with body "{}" gives "The requested resource was not found." and statusCode
         * 404, while 0 or 418 fall to the else default.
         */
        @JvmStatic
        fun errorForStatusCode(statusCode: Int, responseString: String): ErrorResult {
            return when (statusCode) {
                400 -> ErrorResult(extractStatusMessage(responseString, "The request was invalid"), "")
                401 -> ErrorResult(extractStatusMessage(responseString, "The request did not include an authentication token or the authentication token was expired."), "")
                403 -> ErrorResult(extractStatusMessage(responseString, "The client did not have permission to access the requested resource."), "")
                404 -> ErrorResult(extractStatusMessage(responseString, "The requested resource was not found."), "")
                405 -> ErrorResult(extractStatusMessage(responseString, "The HTTP method in the request was not supported by the resource"), "")
                409 -> ErrorResult(extractStatusMessage(responseString, "The request could not be completed due to a conflict"), "")
                500 -> ErrorResult(extractStatusMessage(responseString, "The request was not completed due to an internal error on the server side"), "")
                503 -> ErrorResult(extractStatusMessage(responseString, "The server was unavailable"), "")
                else -> ErrorResult(extractStatusMessage(responseString, "We apologize for the inconvenience but the service is currently unavailable, please try again later."), "")
            }.also {
                it.statusCode = statusCode
            }
        }

        /**
         * Reads a flat envelope. Status 1 gives a SuccessResult holding Message, a non-blank
         * Message otherwise gives an ErrorResult, and anything else gives the generic error. A
         * null body is treated as "{}", giving ErrorResult "Some Error Occurred" with statusCode
         * 101 and status 0. A body that is not a JSON object throws out of this method, since
         * there is no catch.
         */
        fun parseStatusData(responseString: String?): ApiResponse {
            val responseString = responseString ?: "{}"

            var response: ApiResponse? = null
            val obj = JSONObject(responseString)
            // When StatusCode is absent, 101 is used, the code that messageForCode maps to the
            // service-unavailable text.
            val reasonCode = obj.optInt("StatusCode", 101)
            if (obj.optInt("Status") == 1) {
                val message = obj.optString("Message")
                response = SuccessResult(message)
            } else if (obj.optString("Message").isValidText()) {
                val message = obj.optString("Message")
                response = ErrorResult(message, "")
            } else {
                val message = "Some Error Occurred"
                response = ErrorResult(message, "")
            }

            response.statusCode = reasonCode
            // status is copied as sent, with 0 when Status is absent or not numeric.
            response.status = obj.optInt("Status")
            if (obj.optString("Data") != "null") {
                val data = obj.optInt("Data")
            }
            return response
        }
    }

    /**
     * Parsers answer through handleRequest, one branch per request tag.
     */
    override fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse =
        handleRequest(response, statusCode, tag)

    /**
     * Each hook only forwards to the next: handleRequest, useParser, handleResponse,
     * createRequest. A subclass can override any one of them, and overriding an earlier one means
     * the later ones are no longer reached.
     */
    open fun handleRequest(responseString: String, statusCode: Int, tag: String): ApiResponse =
        useParser(responseString, statusCode, tag)

    /**
     * The same per-tag hook under the name that the Java parsers override.
     */
    open fun useParser(responseString: String, statusCode: Int, tag: String): ApiResponse =
        handleResponse(responseString, statusCode, tag)

    /**
     * The same hook under the other names that Java parsers override (FormRequestHandler,
     * GuestUserRequestFactory).
     */
    open fun handleResponse(responseString: String, statusCode: Int, tag: String): ApiResponse =
        createRequest(responseString, statusCode, tag)

    /**
     * Reached only when a subclass overrides none of the hooks. Every response, even a 2xx one,
     * then becomes errorForStatusCode, so a 200 gives the else default text unless status.message
     * is present.
     */
    open fun createRequest(responseString: String, statusCode: Int, tag: String): ApiResponse =
        errorForStatusCode(statusCode, responseString)

    /**
     * The label wins when it passes isValidText. Otherwise the built-in text is used.
     */
    final override fun internetConnectionMessage(): String {
        val message = LabelHelper.getLabel(R.string.ML_Msg_InternetConnection)
        return if (!message.isValidText()) "Seems like there is a problem with your internet connection. Check your network and try again." else message
    }

    /**
     * Same pattern as internetConnectionMessage: the label if it passes isValidText, else the
     * built-in text.
     */
    final override fun requestTimeOutMessage(): String {
        val message = LabelHelper.getLabel(R.string.ML_Msg_RequestTimeOut)
        return if (!message.isValidText()) "You request is taking too much time, please try after again later." else message
    }

    final override fun serviceUnavailableMessage(): String {
        // Use the built-in text when the label contains "ML" or is empty
        val containsKey = LabelHelper.getLabel(R.string.Common_Service_Unavailable).contains("ML", true)
        val defaultMessage = "We apologize for the inconvenience but the service is currently unavailable, please try again later."
        val message = if (containsKey) {
            "We apologize for the inconvenience but the service is currently unavailable, please try again later."
        } else {
            LabelHelper.getLabel(R.string.Common_Service_Unavailable)
        }
        // Also catches a blank label that did not contain "ML".
        return if (message.isValidText()) message else defaultMessage
    }

    /**
     * parseTaggedResponse compares function results against this same literal, ignoring case, to
     * decide whether to swap in the server's Message.
     */
    final override fun defaultErrorMessage(): String {
        return "Some Error Occurred"
    }

    /**
     * Callers pass HTTP status codes here. Only 102 and 103 pick other texts, so 404, 500 or 200
     * all yield the service-unavailable text.
     */
    fun messageForCode(code: Int): String {
        return when (code) {
            101 -> serviceUnavailableMessage()
            102 -> internetConnectionMessage()
            103 -> requestTimeOutMessage()
            else -> serviceUnavailableMessage()
        }
    }

    /**
     * Expects an envelope with StatusCode, SCMReasonCode, content, Message and an Error object.
     * When both the HTTP status and the body's StatusCode are 2xx, the content text goes to parser
     * with the trimmed reason code. Otherwise an ErrorResult is built whose errorCodeString is
     * that reason code. The catch path and the non-2xx path read the body again as an error body.
     */
    fun parseContentResponse(responseString: String?, statusCode: Int, parser: (String?, String?) -> ApiResponse): ApiResponse {
        var response: ApiResponse? = null
        var message: String? = null
        if (statusCode in 200..299) {
            try {
                // A null body throws here. The catch below throws again on the same !! and ends in
                // "Some Error Occurred".
                val obj = JSONObject(responseString!!)
                val reasonCode = obj.optString("SCMReasonCode").trimOrEmpty()
                // StatusCode is read as text and parsed with default 0. A missing StatusCode gives
                // empty text, which fails the 2xx check.
                val resultCode = "${obj.optString("StatusCode")}".parseIntOrDefault(0)
                if (resultCode in 200..299) {
                    if (obj.has("content")) {
                        // content as text; an object under content arrives as its JSON string.
                        val content = JSONObject(responseString!!).optString("content")
                        val parsedResponse = parser(content, reasonCode)
                        response = parsedResponse
                    } else {
                        val parsedResponse = parser("{}", reasonCode)
                        response = parsedResponse
                    }
                } else {
                    // optString never returns null, so whenever an Error object exists its Message
                    // is used, even if empty. Only without an Error object does the top-level
                    // Message apply.
                    if (obj.optJSONObject("Error") != null && obj.optJSONObject("Error").optString("Message").also { message = it } !=null) {

                    } else {
                        message = obj.optString("Message")
                    }
                    response = ErrorResult(message!!, "")
                    response.errorCodeString = reasonCode
                }
            } catch (e: Exception) {
                // Reached when the body is not JSON or parser threw. content is parsed before the
                // reason code is checked. A missing content gives empty text, and parsing that
                // throws into the e1 catch, so only bodies with an object under content yield a
                // server message here.
                try {
                    val obj = JSONObject(responseString!!)
                    val reasonCode = obj.optString("SCMReasonCode").trimOrEmpty()
                    val errorObj = obj.optJSONObject("Error")
                    val content = JSONObject(responseString!!).optString("content")
                    val contentWorkOrderDetail: String = JSONObject(content).optString("orderId")
                    // For reason SCM002, the second ErrorResult field carries content.orderId.
                    // Error.Message, when an Error object exists, replaces the top-level Message.
                    if (reasonCode == "SCM002") {
                        var errorMessage = obj.optString("Message")
                        if (errorObj != null && errorObj.optString("Message").also { errorMessage = it } !=null) {
                        }
                        response = ErrorResult(errorMessage!!, contentWorkOrderDetail)
                        response.errorCodeString = reasonCode
                    } else {
                        if (errorObj != null && errorObj.optString("Message").also { message = it }!=null) {
                        } else {
                            message = obj.optString("Message")
                        }
                        response = ErrorResult(message!!, "")
                        response.errorCodeString = reasonCode
                    }
                } catch (e1: Exception) {
                    // The body is null, not JSON, or has no object under content.
                    response = ErrorResult("Some Error Occurred", "")
                }
            }
        } else {
            // A non-2xx status gets the same error-body handling as the catch above, including the
            // need for an object under content.
            try {
                val obj = JSONObject(responseString!!)
                val reasonCode = obj.optString("SCMReasonCode").trimOrEmpty()
                val errorObj = obj.optJSONObject("Error")
                val content = JSONObject(responseString!!).optString("content")
                val contentWorkOrderDetail: String = JSONObject(content).optString("orderId")
                if (reasonCode == "SCM002") {
                    var errorMessage = obj.optString("Message")
                    if (errorObj != null && errorObj.optString("Message").also { errorMessage = it }!=null) {

                    }
                    response = ErrorResult(errorMessage!!, contentWorkOrderDetail)
                    response.errorCodeString = reasonCode
                } else {
                    if (errorObj != null && errorObj.optString("Message").also { message = it } !=null) {
                    } else {
                        message = obj.optString("Message")
                    }
                    response = ErrorResult(message!!, "")
                    response.errorCodeString = reasonCode
                }
            } catch (e: Exception) {
                // The body could not be read as an error body, so the text comes from the HTTP
                // status through messageForCode. For example, 503 gives the service-unavailable
                // text. No statusCode is set on this ErrorResult.
                message = messageForCode(statusCode)
                response = ErrorResult(message!!, "")
            }
        }
        return response!!
    }

    /**
     * A 2xx status hands the raw body, even null, to parser. A 4xx body supplies error_description
     * as the message and error as errorCodeString, without setting statusCode. For example, 401
     * with {"error":"invalid_grant"} gives an empty message and errorCodeString "invalid_grant".
     * Other statuses, and any exception, including one from parser or from a null or non-JSON 4xx
     * body, give messageForCode text plus statusCode.
     */
    fun parseTokenResponse(responseString: String?, statusCode: Int, parser: (String?) -> ApiResponse): ApiResponse {
        var response: ApiResponse
        try {
            if (statusCode in 200..299) {
                response = parser(responseString)
            } else if (statusCode in 400..499) {
                val obj = JSONObject(responseString)
                val errorType = obj.optString("error", "")
                val errorDescription = obj.optString("error_description", "")
                response = ErrorResult(errorDescription, "")
                response.errorCodeString = errorType
            } else {
                val message = messageForCode(statusCode)
                response = ErrorResult(message, "")
                response.statusCode = statusCode
            }
        } catch (e: Exception) {
            val message = messageForCode(statusCode)
            response = ErrorResult(message, "")
            response.statusCode = statusCode
        }
        return response
    }

    /**
     * A 2xx body must carry status_code 200 and responsestatus 1. Its result may be an object, a
     * non-empty array whose first element is used, or bare text. The result's Status then chooses
     * the branch: 1 for success handling, 0 or 2 for an error, anything else hands the result to
     * function. requestTag matters only for CreateOTP and VerifyOTP, which skip unwrapping Data.
     */
    fun parseTaggedResponse(responseString: String, statusCode: Int, function: (String) -> ApiResponse, requestTag: String): ApiResponse {
        var response: ApiResponse? = null
        if (statusCode in 200..299) {
            try {
                val obj = JSONObject(responseString)
                // This status_code is the one inside the body, not the HTTP status. When it is
                // missing it reads as 0 and goes to the else branch below.
                if (obj.optInt("status_code", 0) == 200) {
                    // The default of -1 makes a missing responsestatus fail, and optInt also
                    // accepts the text "1".
                    if (obj.has("responsestatus") && obj.optInt("responsestatus", -1) == 1) {
                        val resultObj: JSONObject?
                        if (obj.has("result")) {
                            // The result is read as text, then JSONTokener reports its shape:
                            // object, array, plain string, or another value such as a number or
                            // boolean.
                            val result: String = obj.getString("result")
                            val fBDiscussionTemp = JSONTokener(result).nextValue()
                            if (fBDiscussionTemp is JSONObject) {
                                resultObj = obj.optJSONObject("result")
                            } else if (fBDiscussionTemp is JSONArray && fBDiscussionTemp.length() > 0) {
                                // Only the first element is used. A first element that is not an
                                // object makes getJSONObject throw into the outer catch.
                                resultObj = obj.optJSONArray("result")?.getJSONObject(0)
                            } else if (fBDiscussionTemp is String) {
                                // Bare text skips all Status handling. function gets the text
                                // itself, no statusCode is set, and the method returns at once.
                                response = function(fBDiscussionTemp)
                                if (response is ErrorResult) {
                                    val errMessage = response.errMessage
                                    val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                                    val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                                    response.errMessage = errMessageEST
                                }
                                return response!!
                            } else {
                                // A number, a boolean or an empty array ends here, which later
                                // gives "Some Error Occurred".
                                resultObj = null
                            }

                            if (resultObj != null && resultObj.has("Status") && resultObj.optInt("Status") == 1) {
                                // Data is unwrapped only when present, non-blank and the tag is
                                // not CreateOTP or VerifyOTP. Otherwise the else branch hands
                                // function the whole result.
                                if (resultObj.has("Data") && resultObj.optString("Data").isValidText() && requestTag != "CreateOTP" && requestTag != "VerifyOTP") {
                                    val fbDiscussion = resultObj.getString("Data")
                                    val fBDiscussionTempc = JSONTokener(fbDiscussion).nextValue()
                                    if (fBDiscussionTempc is JSONObject) {
                                        // Data sent as JSON-encoded text, or as a nested object,
                                        // ends up as the same object text handed to function.
                                        if (resultObj["Data"] is String) {
                                            val status = resultObj.optString("Data")
                                            response = function(status)
                                        } else {
                                            val dObj = resultObj.optJSONObject("Data")
                                            response = dObj?.let { function(it.toString()) }
                                        }
                                    } else if (fBDiscussionTempc is JSONArray) {
                                        if (resultObj["Data"] is String) {
                                            response = function(resultObj.optString("Data"))
                                        } else {
                                            val dObj = resultObj.optJSONArray("Data")
                                            response = dObj?.let { function(it.toString()) }
                                        }
                                    } else {
                                        // Data holds a bare value such as a number or plain text,
                                        // which function receives as text.
                                        val status = resultObj.optString("Data")
                                        response = function(status)
                                    }

                                    // The safe call allows for a null response when the nested
                                    // Data could not be read.
                                    response?.statusCode = statusCode
                                    if (response is SuccessResult) {
                                        val message = resultObj.optString("Message")
                                    } else {
                                        // When function gave back the generic "Some Error
                                        // Occurred" and the result has a non-blank Message, the
                                        // server's Message replaces it.
                                        if ((response as ErrorResult).errMessage.isValidText() && response.errMessage.equals("Some Error Occurred", true) && resultObj.optString("Message").isValidText()) {
                                            var message = resultObj.optString("Message")
                                            response = ErrorResult(message, "")
                                        }
                                    }

                                    if (response is ErrorResult) {
                                        val errMessage = response.errMessage
                                        val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                                        val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                                        response.errMessage = errMessageEST
                                    }
                                } else {
                                    // This is the whole result as text, used for OTP tags and for
                                    // missing or blank Data. status is copied from result.Status,
                                    // which is 1 here.
                                    val status = obj.optString("result")
                                    response = function(status)
                                    response.statusCode = statusCode
                                    response.status = resultObj.optInt("Status")
                                    if (response is SuccessResult) {
                                        val message = resultObj.optString("Message")
                                    } else if (response is ErrorResult) {
                                        // A non-blank server Message replaces whatever error text
                                        // function produced.
                                        if (resultObj.optString("Message").isValidText()) {
                                            response.errMessage = resultObj.optString("Message")
                                        }
                                    }

                                    if (response is ErrorResult) {
                                        val errMessage = response.errMessage
                                        val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                                        val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                                        response.errMessage = errMessageEST
                                    }
                                }

                            } else if (resultObj != null && resultObj.has("Status") && (resultObj.optInt("Status") == 0 || resultObj.optInt("Status") == 2)) {
                                var message: String? = null
                                // With Status 2 and non-blank Data, Data is the message; otherwise
                                // Message is used. For example, {"Status":2,"Data":"Limit
                                // reached","Message":"x"} gives "Limit reached".
                                if (resultObj.has("Data") && resultObj.optInt("Status") == 2 && resultObj.optString("Data").isValidText()) {
                                    message = resultObj.optString("Data")
                                } else {
                                    message = resultObj.optString("Message")
                                }
                                response = ErrorResult(message!!, "")

                                response.statusCode = statusCode
                                if (response is ErrorResult) {
                                    val errMessage = response.errMessage
                                    val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                                    val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                                    response.errMessage = errMessageEST
                                }
                            } else if (resultObj != null) {
                                // Status is missing or has another value such as 3, so function
                                // receives the whole result object.
                                try {
                                    val status = resultObj.toString()
                                    response = function(status)
                                } catch (e: Exception) {
                                    response = null
                                }

                                response!!.statusCode = statusCode
                                if (response is SuccessResult) {
                                    val message = resultObj.optString("Message")
                                } else if (response is ErrorResult) {
                                    val errMessage = response.errMessage
                                    val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                                    val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                                    response.errMessage = errMessageEST
                                }
                            } else {
                                response = ErrorResult("Some Error Occurred", "")
                                response.statusCode = statusCode
                            }
                        } else {
                            // The body has no "result" key at all.
                            response = ErrorResult("Some Error Occurred", "")
                            response.statusCode = statusCode
                        }
                    } else {
                        // responsestatus is not 1, so the message comes from error.Message, else
                        // result.Message, else the generic text. An "error" key that is not an
                        // object keeps the generic text.
                        var message: String? = "Some Error Occurred"
                        if (obj.has("error")) {
                            val errorObj = obj.optJSONObject("error")
                            if (errorObj != null) {
                                message = errorObj.optString("Message")
                            }
                        } else if (obj.has("result")) {
                            val errorObj = obj.optJSONObject("result")
                            if (errorObj != null) {
                                message = errorObj.optString("Message")
                            }
                        }
                        response = ErrorResult(message!!, "")
                        response.statusCode = statusCode
                        if (response is ErrorResult) {
                            val errMessage = response.errMessage
                            val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                            val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                            response.errMessage = errMessageEST
                        }
                    }
                    return response!!
                } else {
                    // The HTTP status is 2xx in this branch, so the outcome is messageForCode's
                    // text for it. For example, HTTP 200 with status_code 500 gives the
                    // service-unavailable text with statusCode 200.
                    if (statusCode in 400..499) {
                        var message = "Some Error Occurred"
                        if (obj.has("error")) {
                            val errorObj = obj.optJSONObject("error")
                            if (errorObj != null) message = errorObj.optString("Message")
                        } else {
                            message = messageForCode(statusCode)
                        }
                        response = ErrorResult(message, "")
                        val errMessage = response.errMessage
                        val errMessageSt = errMessage.replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), true)
                        val errMessageEST = errMessageSt.replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), true)
                        response.errMessage = errMessageEST
                    } else {
                        val message = messageForCode(statusCode)
                        response = ErrorResult(message, "")
                    }
                    response.statusCode = statusCode
                }
            } catch (e: Exception) {
                // Covers a body that is not JSON and any throw while unpacking result or inside
                // function. A 2xx status then gives the service-unavailable text.
                val message = messageForCode(statusCode)
                response = ErrorResult(message, "")
                response.statusCode = statusCode
            }
        } else {
            // Non-2xx bodies are never read here, unlike parseResponse, so server error text is
            // dropped.
            response = ErrorResult("Some Error Occurred", "")
            response.statusCode = statusCode
        }
        return response!!

    }

    /**
     * Expects a body with StatusCode 200 and a Result object, whose text goes to function. A
     * Result that is null or not an object becomes "{}". A missing Result gives the generic error
     * without statusCode. A different StatusCode, or any exception (null or non-JSON body,
     * function throwing), gives messageForCode text for the 2xx status, which is the
     * service-unavailable text. A non-2xx status gives the generic text.
     */
    fun parseStatusCodeResponse(responseString: String?, statusCode: Int, function: (String) -> ApiResponse): ApiResponse {
        var response: ApiResponse
        if (statusCode in 200..299) {
            try {
                val obj = JSONObject(responseString)
                if (obj.optInt("StatusCode", 0) == 200) {
                    if (obj.has("Result")) {
                        val status = obj.optJSONObject("Result")
                        response = function(status?.toString() ?: "{}")
                    } else {
                        val message = "Some Error Occurred"
                        response = ErrorResult(message, "")
                    }
                    return response
                } else {
                    // statusCode is 2xx in this branch, so the result is messageForCode's text for
                    // that status, e.g. 200 gives the service-unavailable text.
                    if (statusCode in 400..499) {
                        var message = "Some Error Occurred"
                        if (obj.has("error")) {
                            val errorObj = obj.optJSONObject("error")
                            if (errorObj != null) message = errorObj.optString("Message")
                        } else {
                            message = messageForCode(statusCode)
                        }
                        response = ErrorResult(message, "")
                    } else {
                        val message = messageForCode(statusCode)
                        response = ErrorResult(message, "")
                    }
                    response.statusCode = statusCode
                }
            } catch (e: Exception) {
                val message = messageForCode(statusCode)
                response = ErrorResult(message, "")
                response.statusCode = statusCode
            }
        } else {
            response = ErrorResult("Some Error Occurred", "")
            response.statusCode = statusCode
        }
        return response
    }

    /**
     * The same rules as parseStatusCodeResponse, with StatusCode and Result nested under "result".
     * A missing or non-object "result" leaves objResult null, so the optInt call throws into the
     * catch and yields messageForCode text. Error text is still looked up under the top-level
     * "error".
     */
    fun parseResultResponse(responseString: String?, statusCode: Int, function: (String) -> ApiResponse): ApiResponse {
        var response: ApiResponse
        if (statusCode in 200..299) {
            try {
                val obj = JSONObject(responseString)
                val objResult = obj.optJSONObject("result")
                if (objResult.optInt("StatusCode", 0) == 200) {
                    if (objResult.has("Result")) {
                        val status = objResult.optJSONObject("Result")
                        response = function(status?.toString() ?: "{}")
                    } else {
                        val message = "Some Error Occurred"
                        response = ErrorResult(message, "")
                    }
                    return response
                } else {
                    // With a 2xx HTTP status here, the outcome is messageForCode's text for that
                    // status.
                    if (statusCode in 400..499) {
                        var message = "Some Error Occurred"
                        if (obj.has("error")) {
                            val errorObj = obj.optJSONObject("error")
                            if (errorObj != null) message = errorObj.optString("Message")
                        } else {
                            message = messageForCode(statusCode)
                        }
                        response = ErrorResult(message, "")
                    } else {
                        val message = messageForCode(statusCode)
                        response = ErrorResult(message, "")
                    }
                    response.statusCode = statusCode
                }
            } catch (e: Exception) {
                val message = messageForCode(statusCode)
                response = ErrorResult(message, "")
                response.statusCode = statusCode
            }
        } else {
            // Non-2xx bodies are not read, and the error carries the HTTP status.
            response = ErrorResult("Some Error Occurred", "")
            response.statusCode = statusCode
        }
        return response
    }
}
