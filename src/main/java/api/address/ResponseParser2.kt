/*
 * Turns a raw HTTP response into an ApiResponse according to its request tag. Most tags hand the
 * body to the inherited parseTaggedResponse, together with a callback object built from this
 * parser and a fixed number. The mobile-validation tag is unpacked inline: it reads a nested
 * result object and calls its callback on success. An unknown tag, a non-2xx status or an
 * unparseable body ends in errorForStatusCode.
 */
package api.address

import api.base.ResponseParser
import app.parsing.ParserFunction
import api.model.ApiResponse
import org.json.JSONObject

class ResponseParser2 : ResponseParser() {
    /**
     * Tags are matched exactly and case-sensitively, so a misspelt tag falls to the else branch
     * and yields an error even for a 200 response.
     */
    override fun parseResponse(responseBody: String, statusCode: Int, tag: String): ApiResponse {
        return when (tag) {
            "GET_MAINTENANCE_TAG" -> parseTaggedResponse(
                responseBody,
                statusCode,
                api.address.ResponseParser(this, 0),
                ""
            )

            "MOBILE_VALIDATION_TAG" -> {
                var apiResponse: ApiResponse
                // This is invoked like a function with the extracted payload string, and its
                // result becomes the ApiResponse.
                val successBlock = api.address.ResponseParser(this, 2)
                if (statusCode in 200..299) {
                    apiResponse = try {
                        val jsonObject = JSONObject(responseBody)
                        // A missing or non-object result becomes an empty object, whose
                        // optInt("Status") then reads 0 and leads to the error branch.
                        val resultObj = jsonObject.optJSONObject("result") ?: JSONObject()
                        val status = jsonObject.optJSONObject("Status")
                        val statusCodeInternal = resultObj.optInt("Status")
                        if (statusCodeInternal == 1) {
                            // Example: {"result":{"Status":1,"Data":"abc"}} passes "abc" to the
                            // callback, because Data is checked before any responsestatus.
                            if (resultObj.has("Data")) {
                                val data = resultObj.optString("Data")
                                successBlock(data)
                            } else {
                                if (jsonObject.has("result")) {
                                    val responseStatus = jsonObject.optString("responsestatus")
                                    // Without Data, success needs a top-level responsestatus of
                                    // "1"; the whole result object is then passed on as text.
                                    if (responseStatus.equals("1", ignoreCase = true)) {
                                        successBlock(JSONObject(responseBody).optString("result"))
                                    } else {
                                        val errMsg = jsonObject.optJSONObject("result")
                                            ?.optString("Message") ?: "Some Error Occurred"
                                        errorForStatusCode(0, errMsg)
                                    }
                                } else {
                                    val orderDetailsData = JSONObject()
                                    successBlock(orderDetailsData.toString())
                                }
                            }
                        } else {
                            // The error code comes from a top-level Status object, not from
                            // result. Example: {"result":{"Status":0},"Status":{"code":401}} gives
                            // errorForStatusCode(401, body); without that object the code is 0.
                            val code = status?.optInt("code") ?: 0
                            errorForStatusCode(code, responseBody)
                        }
                    } catch (e: Exception) {
                        // Malformed JSON, or anything thrown by the callback, is reported with the
                        // HTTP status instead.
                        errorForStatusCode(statusCode, responseBody)
                    }
                } else {
                    apiResponse = errorForStatusCode(statusCode, responseBody)
                }
                apiResponse
            }

            "USERLOGIN_GETID" -> parseTaggedResponse(
                responseBody,
                statusCode,
                api.address.ResponseParser(this, 3),
                ""
            )

            "GET_ALL_URL_TAG" -> parseTaggedResponse(
                responseBody,
                statusCode,
                ParserFunction(this, 28),
                ""
            )

            "GET_MULTILINGUAL_TAG" -> parseTaggedResponse(
                responseBody,
                statusCode,
                ParserFunction(this, 29),
                ""
            )

            "GET_HIDE_SHOW_TAG" -> parseTaggedResponse(
                responseBody,
                statusCode,
                api.address.ResponseParser(this, 1),
                ""
            )

            "GET_MASTER_URL_TAG" -> parseTaggedResponse(
                responseBody,
                statusCode,
                ParserFunction(this, 27),
                ""
            )

            else -> errorForStatusCode(statusCode, responseBody)
        }
    }
}
