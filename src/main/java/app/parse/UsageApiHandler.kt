/*
 * Turns raw response bodies into ApiResponse values. handleRequest picks a strategy by apiName.
 * Most names go to one of the base class helpers (parseResultResponse, parseTaggedResponse,
 * parseStatusCodeResponse, parseTokenResponse) together with a parser function reference. Weather
 * data is handled inline, and unknown names fall through to ResponseParser.errorForStatusCode. The
 * public parse methods below read specific JSON shapes into usage records or compare data, and
 * every one turns any exception into an error result through toErrorResult. NeighbourCompareClient
 * gets its instance from UsageHandlerFactory.
 */
package app.parse

import api.base.ResponseParser
import mapper.toUsageData
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import org.json.JSONArray
import org.json.JSONObject
import payment.location.DimensionSpec
import parsers.UsageDataParsers
import app.model2.UsageRecord
import errors.toErrorResult
import usage.toUsage

/**
 * Declares no fields of its own; every method works only from its arguments.
 */
class  UsageApiHandler: ResponseParser() {
    /**
     * apiName is matched against the string keys exactly and case-sensitively, so "get_usage"
     * would fall to the else branch. state is the response status, checked against 200..299 in the
     * weather branch.
     */
    override fun handleRequest(body: String, state: Int, apiName: String): ApiResponse {
        return when (apiName) {


            "GET_MINUTE" -> {
                // Only GET_MINUTE and GET_SEASON go through parseResultResponse.
                parseResultResponse(
                    body,
                    state,
                    UsageDataParsers::parseMinute
                )
            }
            "GET_SEASON" -> {
                // UsageParsers is referenced without an import, so it resolves from this app.parse
                // package. UsageDataParsers comes from the parsers package.
                parseResultResponse(
                    body,
                    state,
                    UsageParsers::parseSeason
                )

            }

            "GET_USAGE" -> {
                // Every parseTaggedResponse call in this method passes the same literal as its
                // fourth argument.
                parseTaggedResponse(
                    body, state,
                    UsageParsers::parseUsage, ""
                )

            }


            "GET_ELECTRIC" -> {
                // The consumption, projected, compare, neighbour and demand names all use the
                // three-argument parseStatusCodeResponse.
                parseStatusCodeResponse(body, state, UsageDataParsers::parseElectric)

            }

            "GET_PROJECTED_ELECTRIC" -> {
                parseStatusCodeResponse(body, state, UsageDataParsers::parseProjectedElectric)

            }

            "GET_GAS" -> {
                parseStatusCodeResponse(body, state, UsageDataParsers::parseGas)

            }

            "GET_PROJECTED_GAS" -> {
                parseStatusCodeResponse(body, state, UsageParsers::parseProjectedGas)

            }

            "GET_WATER" -> {
                parseStatusCodeResponse(body, state, UsageDataParsers::parseWater)

            }

            "GET_PROJECTED_WATER" -> {
                parseStatusCodeResponse(body, state, UsageDataParsers::parseProjectedWater)


            }

            "GET_GENERATION" -> {
                parseStatusCodeResponse(body, state, UsageDataParsers::parseGeneration)

            }

            "GET_PROJECTED_GENERATION" -> {
                parseStatusCodeResponse(body, state, UsageParsers::parseProjectedGeneration)

            }

            "PROJECTED_USAGE_ALL" -> {
                parseStatusCodeResponse(body, state, UsageParsers::parseProjectedUsageAll)

            }

            "GET_NET_USAGE" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageDataParsers::parseNetUsage
                )
            }
            "GET_NET_USAGE_INTERVAL" -> {
                parseTaggedResponse(
                    body, state,
                    UsageParsers::parseNetUsageInterval, ""
                )
            }

            "GET_NET_USAGE_SEASONAL" -> {
                parseTaggedResponse(
                    body, state,
                    UsageDataParsers::parseNetUsageSeasonal, ""
                )
            }
            "GET_COMPARE" -> {
                parseTaggedResponse(
                    body, state,
                    UsageParsers::parseCompare, ""
                )
            }
            "GET_COMPARE_ELECTRIC" -> {
                parseStatusCodeResponse(
                    body,
                    state, UsageDataParsers::parseCompareElectric
                )
            }
            "GET_COMPARE_ZIP_ELECTRIC_NEIGHBOUR" -> {
                // Zip and utility neighbour comparisons are separate names, each with its own
                // parser, for electric, gas and water alike.
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseZipElectricNeighbour
                )
            }
            "GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseUtilityElectricNeighbour
                )
            }
            "GET_COMPARE_GAS" -> {
                parseStatusCodeResponse(
                    body,
                    state, UsageDataParsers::parseCompareGas
                )
            }
            "GET_COMPARE_ZIP_GAS_NEIGHBOUR" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseZipGasNeighbour
                )
            }
            "GET_COMPARE_UTILITY_GAS_NEIGHBOUR" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseUtilityGasNeighbour
                )
            }

            "GET_COMPARE_WATER" -> {
                parseStatusCodeResponse(
                    body,
                    state, UsageDataParsers::parseCompareWater
                )
            }
            "GET_COMPARE_ZIP_WATER_NEIGHBOUR" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseZipWaterNeighbour
                )
            }
            "GET_COMPARE_UTILITY_WATER_NEIGHBOUR" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageParsers::parseUtilityWaterNeighbour
                )
            }


            "GET_DEMAND_ELECTRIC" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageDataParsers::parseDemandElectric
                )
            }


            "GET_DEMAND_WATER" -> {
                parseStatusCodeResponse(
                    body,
                    state,
                    UsageDataParsers::parseDemandWater
                )
            }

            "GET_SANCTION_LOAD" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageParsers::parseSanctionLoad,
                    ""
                )
            }

            "GET_METER_TYPE" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageDataParsers::parseMeterType,
                    ""
                )
            }

            "GET_USAGE_METER" -> {
                parseTaggedResponse(body,state,
                    UsageParsers::parseUsageMeter, "")
            }

            "GET_HIGH_USAGE_DATA" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageDataParsers::parseHighUsageData,
                    ""
                )
            }

            "SET_HIGH_USAGE_DATA" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageDataParsers::parseSetHighUsageData,
                    ""
                )
            }


            "GET_USAGE_RATES" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageDataParsers::parseUsageRates,
                    ""
                )
            }
            "GET_USAGE_DAILY_KPI_DATA" -> {
                parseTaggedResponse(
                    body,
                    state,
                    UsageDataParsers::parseUsageDailyKpiData,
                    ""
                )
            }
            "GET_GREEN_BUTTON_DATA_COUNT" -> {
                // Only the two green button names use parseTokenResponse.
                parseTokenResponse(
                    body,
                    state,
                    UsageParsers::parseGreenButtonDataCount
                )
            }
            "GET_GREEN_BUTTON_DATA_ON_MAIL" -> {
                parseTokenResponse(
                    body,
                    state,
                    UsageParsers::parseGreenButtonDataOnMail
                )
            }
            "GET_WEATHER_DATA" -> {
                // The only inline branch. A status outside 200..299 returns a fixed ErrorResult
                // without reading the body.
                if (state in 200..299) {
                    try {
                        // The body must be a JSON array; an object or malformed text makes this
                        // constructor throw, which is caught below.
                        val jsonArray = JSONArray(body)
                        if (state in 200..299)
                            // The parser receives org.json's re-serialised array rather than the
                            // raw body, so "[ 1 , 2 ]" arrives as "[1,2]".
                            UsageParsers::parseWeatherData.invoke(jsonArray.toString())
                        else
                            ErrorResult("Some Error Occurred", "")

                    } catch (ex: Exception) {
                        // Catches both the array parse failure and anything parseWeatherData
                        // throws, so a weather error never propagates past handleRequest.
                        ErrorResult("Some Error Occurred", "")
                    }
                } else {
                    ErrorResult("Some Error Occurred", "")
                }
            }

            "GET_DEMAND_RESPONSE" -> {
                parseTaggedResponse(body, state,
                    UsageParsers::parseDemandResponse, "")
            }

            "GET_OPT_IN_CAMPAIGN" -> {
                parseTaggedResponse(body, state,
                    UsageParsers::parseOptInCampaign, "")
            }
            else -> {
                // Unlike the helpers above, errorForStatusCode takes state before body.
                ResponseParser.errorForStatusCode(
                    state,
                    body
                )
            }


        }
    }

    /**
     * The whole body must be one JSON object; an array or plain text makes JSONObject throw, and
     * that becomes the error result.
     */
    fun parseUsageObject(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            SuccessResult(jsonObject.toUsageData())
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }

    /**
     * A missing or non-array "electricUsages" key yields a successful empty list, not an error.
     */
    fun parseElectricUsages(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            val array = jsonObject.optJSONArray("electricUsages") ?: JSONArray()
            val list = ArrayList<UsageRecord>()
            for (i in 0 until array.length()) {
                // optJSONObject returns null for an element that is not an object, and that null
                // goes straight into toUsage.
                val usageJsonObject = array.optJSONObject(i)
                val usage = usageJsonObject.toUsage()
                list.add(usage)
            }
            // Orders records ascending by xDate's own compareTo. The generation and water parsers
            // below keep the server's order.
            list.sortWith(Comparator { a, b ->
                a.xDate.compareTo(b.xDate)
            })
            SuccessResult(list)
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }

    /**
     * Same steps as parseElectricUsages with the "generationUsages" key, but with no sorting.
     */
    fun parseGenerationUsages(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            val array = jsonObject.optJSONArray("generationUsages") ?: JSONArray()
            val list = ArrayList<UsageRecord>()
            for (i in 0 until array.length()) {
                val usageJsonObject = array.optJSONObject(i)
                val usage = usageJsonObject.toUsage()
                list.add(usage)
            }
            SuccessResult(list)
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }
    /**
     * Like parseGenerationUsages, but the array sits inside a "Result" object.
     */
    fun parseResultGenerationUsages(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            val jsondata=jsonObject.optJSONObject("Result")
            // When "Result" is missing or not an object, jsondata is null and !! throws, which the
            // catch turns into an error result. A missing array inside a present "Result" still
            // gives a successful empty list.
            val array =jsondata!!. optJSONArray("generationUsages") ?: JSONArray()
            val list = ArrayList<UsageRecord>()
            for (i in 0 until array.length()) {
                val usageJsonObject = array.optJSONObject(i)
                val usage = usageJsonObject.toUsage()
                list.add(usage)
            }
            SuccessResult(list)
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }
    /**
     * Reads "waterUsages" and keeps the server's order, unsorted.
     */
    fun parseWaterUsages(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            val array = jsonObject.optJSONArray("waterUsages") ?: JSONArray()
            val list = ArrayList<UsageRecord>()
            for (i in 0 until array.length()) {
                val usageJsonObject = array.optJSONObject(i)
                val usage = usageJsonObject.toUsage()
                list.add(usage)
            }
            SuccessResult(list)
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }

    /**
     * Reads the one neighbour object of the body (electric, gas or water) as a compare timeline.
     */
    fun parseCompareNeighbourResponseData(body: String): ApiResponse {
        return try {
            val jsonObject = JSONObject(body)
            // Takes the first key, in keys() order, whose value is a JSON object, skipping
            // primitive values. For {"status":"ok","gas":{...}} the key chosen is "gas".
            val key = jsonObject.keys().asSequence().firstOrNull { jsonObject.optJSONObject(it) != null }
            // When no key holds an object, parseCompareData receives an empty JSONObject instead
            // of the call failing here.
            SuccessResult(DimensionSpec.parseCompareData(key?.let { jsonObject.optJSONObject(it) } ?: JSONObject()))
        } catch (ex: Exception) {
            ex.toErrorResult(
                "Some Error Occurred",
                ""
            )
        }
    }

    /**
     * Interval generation comes in the same "Result" envelope as the generation usages.
     */
    fun parseGenerationGraphDataInterval(body: String): ApiResponse = parseResultGenerationUsages(body)
}
