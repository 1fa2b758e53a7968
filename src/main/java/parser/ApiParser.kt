package parser

import api.model.ApiResponse

/**
 * Turns a response body and its HTTP status into an [ApiResponse], and gives the texts shown when
 * a request fails before any body arrives.
 */
interface ApiParser {
    fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse

    fun internetConnectionMessage(): String

    fun requestTimeOutMessage(): String

    fun serviceUnavailableMessage(): String

    fun defaultErrorMessage(): String
}
