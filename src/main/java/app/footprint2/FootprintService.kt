/*
 * Parses footprint responses by tag: GET_FOOTPRINT uses tagged parsing and SEARCH_FOOTPRINT plain
 * parsing, each with its own ResponseParserFunction selector, and any other tag yields an empty
 * ErrorResult.
 */
package app.footprint2

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.wrapper.ResponseParserFunction

class FootprintService : ResponseParser() {

    override fun handleRequest(result: String, requestCode: Int, tag: String): ApiResponse {
        return if (tag == "GET_FOOTPRINT") {
            parseTaggedResponse(result, requestCode, ResponseParserFunction(this, 0x19), "")
        } else if (tag == "SEARCH_FOOTPRINT") {
            parseResponse(result, requestCode) { r ->
                ResponseParserFunction(this, 0x1a)(r)
            }
        } else {
            ErrorResult("", "")
        }
    }
}
