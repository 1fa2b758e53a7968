package app.billreport

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult

class ReportDataHandler : ResponseParser() {


    /**
     * Picks the parse function by request tag; any other tag yields an ErrorResult with empty
     * fields.
     */
    override fun parseByTag(response: String, apiId: Int, tag: String): ApiResponse {
        return if (tag == "GET_BILL_DATA")
            parseTaggedResponse(
                response,
                apiId,
                ::parseBillDataResponse, "")
        else if(tag == "GET_ENERGY_EFFICIENCY_REPORT")
            parseTaggedResponse(response, apiId, ::parseGetEnergyEfficiencyReportApiResponse, "")
        else
            ErrorResult("", "")

    }
}
