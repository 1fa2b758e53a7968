package logout

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.SuccessResult

/**
 * Reads the answer to the logout request (LOGOUT_TAG); the body's data is passed on as it is.
 */
class LogoutController : ResponseParser() {
    override fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse =
        parseResponse(response, statusCode) { data -> SuccessResult(data) }
}
