/*
 * Turns usage response bodies into ApiResponse values through one shared UsageApiHandler. Each
 * public method only fixes the handler's parse kind, so adding a body type means adding a method
 * with its kind number.
 */
package parsers

import api.address.ResponseParser
import api.model.ApiResponse
import app.parse.UsageApiHandler

/**
 * Parsers of the usage handler's usage, compare, projected, rate and high-usage bodies; each is a
 * kind of [ResponseParser] on the handler.
 */
object UsageDataParsers {
    /**
     * It is built on first use and then shared by every parse call; Kotlin's default lazy is
     * synchronized, so concurrent first calls still build one handler.
     */
    private val handler by lazy { UsageApiHandler() }

    /**
     * A null body is parsed as an empty string. A new ResponseParser is made per call, and the
     * kind picks the handler's branch, e.g. parseWater passes 17.
     */
    private fun parse(kind: Int, body: String?): ApiResponse = ResponseParser(handler, kind).invoke(body ?: "")

    fun parseMeterType(body: String?): ApiResponse = parse(5, body)

    fun parseUsageRates(body: String?): ApiResponse = parse(11, body)

    fun parseHighUsageData(body: String?): ApiResponse = parse(12, body)

    fun parseSetHighUsageData(body: String?): ApiResponse = parse(13, body)

    fun parseElectric(body: String?): ApiResponse = parse(15, body)

    fun parseMinute(body: String?): ApiResponse = parse(16, body)

    fun parseWater(body: String?): ApiResponse = parse(17, body)

    fun parseGas(body: String?): ApiResponse = parse(18, body)

    fun parseGeneration(body: String?): ApiResponse = parse(19, body)

    fun parseDemandElectric(body: String?): ApiResponse = parse(20, body)

    fun parseNetUsage(body: String?): ApiResponse = parse(21, body)

    fun parseDemandWater(body: String?): ApiResponse = parse(22, body)

    fun parseNetUsageSeasonal(body: String?): ApiResponse = parse(23, body)

    fun parseCompareElectric(body: String?): ApiResponse = parse(24, body)

    fun parseCompareWater(body: String?): ApiResponse = parse(25, body)

    fun parseCompareGas(body: String?): ApiResponse = parse(26, body)

    fun parseProjectedElectric(body: String?): ApiResponse = parse(27, body)

    fun parseUsageDailyKpiData(body: String?): ApiResponse = parse(28, body)

    /**
     * The kind numbers are not in order of the method names, so check the number itself when
     * adding or moving a method.
     */
    fun parseProjectedWater(body: String?): ApiResponse = parse(29, body)
}
