/*
 * Picks a parse for the JSON reply by the operation name in params; any other name yields
 * ErrorResult with two empty strings.
 */
package app.faq3

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult

class FaqRequestHandler @JvmOverloads constructor() : ResponseParser() {

    override fun handleRequest(jsonData: String, screenId: Int, params: String): ApiResponse {
        // GET_FAQ_MODULES and GET_FAQ differ only in the number given with this handler to
        // usage.ResponseParser.
        val result = when (params) {
            "GET_FAQ_MODULES" -> parseTaggedResponse(jsonData, screenId, usage.ResponseParser(this, 20), "")
            "GET_FAQ" -> parseTaggedResponse(jsonData, screenId, usage.ResponseParser(this, 21), "")
            else -> ErrorResult("", "")
        }
        return result
    }
}
