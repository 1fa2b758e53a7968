/*
 * Turns usage response bodies into ApiResponse values. Each public method fixes a kind number from
 * 0 to 19 and passes the body to a new ResponseParser built on one shared handler, which does the
 * actual parsing. The methods keep no state of their own, so they can be called in any order.
 */
package app.parse

import api.model.ApiResponse
import usage.ResponseParser

/**
 * Parsers of the usage handler's projected, compare, meter, green button, weather and demand
 * response bodies; each is a kind of [ResponseParser] on the handler.
 */
object UsageParsers {
    /**
     * Created on the first parse and then reused by every parser built here.
     */
    private val handler by lazy { UsageApiHandler() }

    /**
     * A null body is passed on as an empty string, so the parser always receives text; the kind
     * alone selects which response is read, for example 15 for parseCompare.
     */
    private fun parse(kind: Int, body: String?): ApiResponse = ResponseParser(handler, kind).invoke(body ?: "")

    fun parseProjectedGas(body: String?): ApiResponse = parse(0, body)

    fun parseProjectedGeneration(body: String?): ApiResponse = parse(1, body)

    fun parseUsage(body: String?): ApiResponse = parse(2, body)

    fun parseZipElectricNeighbour(body: String?): ApiResponse = parse(3, body)

    fun parseUtilityElectricNeighbour(body: String?): ApiResponse = parse(4, body)

    fun parseZipGasNeighbour(body: String?): ApiResponse = parse(5, body)

    fun parseUtilityGasNeighbour(body: String?): ApiResponse = parse(6, body)

    fun parseZipWaterNeighbour(body: String?): ApiResponse = parse(7, body)

    fun parseUtilityWaterNeighbour(body: String?): ApiResponse = parse(8, body)

    fun parseProjectedUsageAll(body: String?): ApiResponse = parse(9, body)

    fun parseGreenButtonDataCount(body: String?): ApiResponse = parse(10, body)

    fun parseNetUsageInterval(body: String?): ApiResponse = parse(11, body)

    fun parseGreenButtonDataOnMail(body: String?): ApiResponse = parse(12, body)

    fun parseSanctionLoad(body: String?): ApiResponse = parse(13, body)

    fun parseSeason(body: String?): ApiResponse = parse(14, body)

    fun parseCompare(body: String?): ApiResponse = parse(15, body)

    fun parseUsageMeter(body: String?): ApiResponse = parse(16, body)

    fun parseOptInCampaign(body: String?): ApiResponse = parse(17, body)

    fun parseDemandResponse(body: String?): ApiResponse = parse(18, body)

    fun parseWeatherData(body: String?): ApiResponse = parse(19, body)
}
