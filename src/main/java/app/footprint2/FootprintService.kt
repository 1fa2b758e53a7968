package app.footprint2

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult

class FootprintService : ResponseParser() {

    /**
     * Dispatches on the request tag. Any tag other than GET_FOOTPRINT or SEARCH_FOOTPRINT yields
     * an ErrorResult with empty fields.
     */
    override fun parseByTag(result: String, requestCode: Int, tag: String): ApiResponse {
        return if (tag == "GET_FOOTPRINT") {
            parseTaggedResponse<FootprintResponse>(result, requestCode, { r -> r.validate() }, "")
        } else if (tag == "SEARCH_FOOTPRINT") {
            parseResponse<SearchFootprintResponse>(result, requestCode) { r ->
                ApiResponse()
            }
        } else {
            ErrorResult("", "")
        }
    }
}
