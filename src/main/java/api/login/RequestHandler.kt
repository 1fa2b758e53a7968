/*
 * Turns a raw response into an ApiResponse by request tag. Five tags go to parseTaggedResponse
 * with a ParserDispatcher, and the IP lookup tag is parsed inline. Any other tag becomes
 * errorForStatusCode(statusCode, responseString).
 */
package api.login

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.SuccessResult
import app.module.base.ParserDispatcher
import com.pelnelio.scm.application.GlobalAccess
import org.json.JSONObject

/**
 * Handles API responses for [UserSettingsApiClient].
 * Dispatches on request tag and delegates parsing to the appropriate method.
 */
class RequestHandler : ResponseParser() {

    override fun handleRequest(responseString: String, statusCode: Int, tag: String): ApiResponse {
        return when (tag) {
            "USERLOGIN_GETID" -> parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 18), "")
            "GET_MAINTAINANCE_TAG" -> parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 16), "")
            "LOGIN_AUTH_TAG" -> parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 14), "")
            "SUPPORTED_LANGUAGES" -> parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 17), "")
            "GET_ACCOUNT_ADDRESS_TAG" -> parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 15), "")
            "IPIFY_TAG" -> {
                // A non-2xx status or an unparsable body still yields SuccessResult(""), so this
                // tag never reports an error. For example, status 500 returns an empty success.
                if (statusCode in 200..299) {
                    try {
                        val jsonObject = JSONObject(responseString)
                        // optString gives an empty string when the ip key is missing.
                        val ipAddress: String = jsonObject.optString("ip")
                        // The address is stored only when the global instance exists; the result
                        // is returned either way.
                        GlobalAccess.instance?.ipAddress =(ipAddress)
                        SuccessResult(ipAddress)
                    } catch (e: Exception) {
                        SuccessResult("")
                    }
                } else {
                    SuccessResult("")
                }
            }
            else -> errorForStatusCode(statusCode, responseString)
        }
    }
}
