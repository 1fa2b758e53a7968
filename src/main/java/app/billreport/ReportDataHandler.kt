/*
 * Turns raw API responses into ApiResponse objects by tag. The bill data and energy efficiency
 * report tags each go to parseTaggedResponse with their own parser function code. Any other tag
 * returns an empty ErrorResult.
 */
package app.billreport

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.wrapper.ResponseParserFunction

class ReportDataHandler : ResponseParser() {


    override fun parseResponse(response: String, apiId: Int, tag: String): ApiResponse {
        return if (tag == "GET_BILL_DATA")
            parseTaggedResponse(
                response,
                apiId,
                ResponseParserFunction(this, 27), "")
        else if(tag == "GET_ENERGY_EFFICIENCY_REPORT")
            parseTaggedResponse(response, apiId, ResponseParserFunction(this, 28), "")
        else
            ErrorResult("", "")

    }
}
