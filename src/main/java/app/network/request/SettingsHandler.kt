/*
 * Turns a settings response body into an ApiResponse, choosing how to parse it by the request's
 * tag.
 */
package app.network.request

import api.base.ResponseParser
import api.model.ApiResponse
import app.parsing.ParserFunction

class SettingsHandler : ResponseParser() {
    /**
     * Tags must match exactly. The two settings tags differ only in the ParserFunction code, and
     * any other tag returns the status-code error instead of throwing.
     */
    override fun parseResponse(
        response: String,
        statusCode: Int,
        tag: String,
    ): ApiResponse = when (tag) {
        "GET_SETTINGS_TAG" -> parseTaggedResponse(
            response, statusCode,
            ParserFunction(this, 7), ""
        )

        "SAVE_SETTINGS_TAG" -> parseTaggedResponse(
            response, statusCode,
            ParserFunction(this, 8), ""
        )

        else -> errorForStatusCode(statusCode, response)
    }
}
