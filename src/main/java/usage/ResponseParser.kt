/*
 * Turns a raw response string into an ApiResponse, using a parsing rule picked by the integer kind
 * given at construction. The class is itself a (String) -> ApiResponse, so an instance can be
 * passed wherever such a function is expected, and invoke simply forwards to parseResponse. Most
 * branches cast receiver to UsageApiHandler, RequestRouter or FaqRequestHandler, build a
 * JSONObject or JSONArray, pass it to a mapper and wrap the result in SuccessResult. Exceptions
 * caught inside a branch's try become an error result through StringUtils.toErrorResult with the
 * same generic message. Both fields are read-only, so one parser can be called repeatedly.
 */
package usage

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.registration5.AppUtils
import app.faq3.FaqRequestHandler
import app.faq3.RequestRouter
import app.cache.sync.LabelHelper
import app.collections.ListUtils
import app.util.StringUtils
import app.billing5.AppHelper2
import app.efficiency.report.ActivityResultCode
import app.efficiency.report.CampaignMapper
import app.efficiency.report.CompareResponseMapper
import app.efficiency.report.EfficiencyData
import app.efficiency.report.EnergyRankReport
import app.efficiency.report.EfficiencyRankData
import app.efficiency.report.GasAndWeatherMapper
import app.efficiency.report.IntentFactory
import app.efficiency.report.parseProjectedData
import app.model2.MeterInfo
import app.parse.UsageApiHandler
import com.pelnelio.intellismart.mgvcl.R
import demand.DemandResponseParser
import org.json.JSONArray
import org.json.JSONObject
import sort.SortComparator

/**
 * Response parser of [receiver], selected by [kind], used as a `(String) -> ApiResponse`.
 */
 class ResponseParser(private val receiver: Any, val kind: Int) : (String) -> ApiResponse {


     /**
      * Function-call entry point: parser(response) lands here and returns exactly what
      * parseResponse returns, so both call styles behave the same.
      */
     override fun invoke(response: String): ApiResponse {
             return parseResponse(response)
     }

     /**
      * Every branch returns from inside the when, so the when works as a lookup from kind to
      * parser. Kinds 0, 1, 2, 9 and 15 never touch receiver. Every other kind casts it first, and
      * that cast sits outside the branch's try. A receiver of the wrong type therefore raises
      * ClassCastException out to the caller instead of producing an error result.
      */
     fun parseResponse(response: String): ApiResponse {
         when (kind) {


             // Kind 15 sends the same JSON to the smart or the regular compare mapper depending on
             // AppUtils.isSmartEnabled, which is read on each call rather than at construction.
             15 -> {
                 try {
                     // A malformed body makes the JSONObject constructor throw, and the catch
                     // below turns that into the generic error instead of a SuccessResult.
                     val jsonObject = JSONObject(response)
                     if (AppUtils.isSmartEnabled) {
                         return SuccessResult(
                             CompareResponseMapper.parseSmartCompare(
                                 jsonObject
                             )
                         )
                     } else {
                         return SuccessResult(
                             CompareResponseMapper.parseCompare(
                                 jsonObject
                             )
                         )
                     }
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }

             // Kind 9: if "projectedUsageForAll" is absent or is not an object, optJSONObject
             // gives null and an empty JSONObject is passed instead. The mapper therefore never
             // receives null, and only an unparseable body reaches the catch.
             9 -> {
                 try {
                     return SuccessResult(
                         EfficiencyData.parseProjectedUsageAll(
                             JSONObject(response).optJSONObject(
                                 "projectedUsageForAll"
                             ) ?: JSONObject()
                         )
                     )
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }
             // Kind 0 uses the same fallback with the "projectedGas" key: for a body like
             // {"other":1}, the mapper is called with {}.
             0 -> {
                 try {
                     return SuccessResult(
                         ActivityResultCode.parseProjectedGas(
                             JSONObject(response).optJSONObject(
                                 "projectedGas"
                             ) ?: JSONObject()
                         )
                     )
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }
             // Kind 1 is identical to kind 0 except that it reads the "projectedData" key.
             1 -> {
                 try {
                     return SuccessResult(
                         ActivityResultCode.parseProjectedData(
                             JSONObject(response).optJSONObject(
                                 "projectedData"
                             ) ?: JSONObject()
                         )
                     )
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }


             // Kind 2 mirrors kind 15: the whole top-level object goes to parseSmartUsage or
             // parseUsage, according to the smart flag.
             2 -> {
                 try {
                     val jsonObject = JSONObject(response)
                     if (AppUtils.isSmartEnabled) {
                         return SuccessResult(
                             EfficiencyData.parseSmartUsage(
                                 jsonObject
                             )
                         )
                     } else {
                         return SuccessResult(
                             EfficiencyData.parseUsage(
                                 jsonObject
                             )
                         )
                     }
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }





             // Kinds 3 through 8 share one path. The unparsed response is handed to
             // parseCompareNeighbourResponseData in the scope of the UsageApiHandler receiver, so
             // any error handling for these six kinds happens there, not here.
             3, 4, 5, 6, 7, 8 -> {
                 with(receiver as UsageApiHandler) {
                     return parseCompareNeighbourResponseData(response)
                 }
             }

             // Kind 22 treats "Status" as a success flag. optInt yields 0 when the key is missing,
             // so only a Status of 1 counts as success, and any other value returns an ErrorResult
             // carrying the "Message" text.
             22 -> {
                 with(receiver as RequestRouter) {
                   return try {
                     val obj = JSONObject(response)
                     if (obj.optInt("Status") == 1) {
                         val erpReport = EnergyRankReport()
                         val jsonObject =
                                 JSONObject(response).getJSONObject("Data")
                         erpReport.parse(jsonObject)
                         // The report's two lists are assigned to resultOne and resultTwo only
                         // after parse has run on the Data object, so parse must come first.
                         SuccessResult(EfficiencyRankData().apply { resultOne = erpReport.rankList; resultTwo = erpReport.comparisonList })
                     } else {
                         ErrorResult(obj.optString("Message"),"")
                     }

                 } catch (e: Exception) {
                        StringUtils.toErrorResult(e,"Some Error Occurred", "")
                    }
                 }

             }

             // Kind 10 returns only the "IsAllDataExists" flag. A body without that key gives
             // SuccessResult(false), not an error.
             10 -> {
                 with(receiver as UsageApiHandler) {
                     try {
                         return SuccessResult(
                                 JSONObject(response).optBoolean("IsAllDataExists", false))

                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }
             }


             // Kind 16 reads the "MeterDetails" array, and a missing array yields a successful
             // empty list. Elements reach parseMeter through optJSONObject without the
             // empty-object fallback used in kind 17, so a non-object element reaches parseMeter
             // as null.
             16 -> {
                 with(receiver as UsageApiHandler) {
                     var list = ArrayList<Any>()
                     try {
                         val arr = JSONObject(response).optJSONArray("MeterDetails") ?: JSONArray()
                         arr.let {
                             for (i in 0 until arr.length()) {
                                 list.add(MeterInfo.CREATOR.parseMeter(arr.optJSONObject(i)))
                             }
                         }
                         return SuccessResult(list)
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }


             }
             // Kind 11 passes the raw response to parseGenerationGraphDataInterval in the scope of
             // the UsageApiHandler receiver.
             11 -> {
                 with(receiver as UsageApiHandler) {
                     return parseGenerationGraphDataInterval(response)

                 }
             }
             // Kind 12 ignores the response entirely. It succeeds with a resource label looked up
             // through LabelHelper, so its result depends only on the labels available at call
             // time.
             12 -> {
                 with(receiver as UsageApiHandler) {
                     val list = LabelHelper.mlPasswordKeys
                     val initRequestMsg = LabelHelper.getResourceLabel(R.string.ML_Green_Button_Initiate_Request)
                     return SuccessResult(initRequestMsg)
                 }


             }
             // Kind 13 passes the response through unchanged as the success value, without
             // checking that it is JSON.
             13 -> {
                 with(receiver as UsageApiHandler) {
                     return try {
                         SuccessResult(response)
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }

             }
             // Kind 19 expects a top-level JSON array, so a body that is a JSON object makes the
             // JSONArray constructor throw and yields the generic error. Each element becomes one
             // GasAndWeatherMapper entry, in array order.
             19 -> {
                 with(receiver as UsageApiHandler) {
                     var list = ArrayList<Any>()
                     try {
                         val arr = JSONArray(response)
                         arr.let {
                             for (i in 0 until arr.length()) {
                                 list.add(GasAndWeatherMapper.fromJson(arr.optJSONObject(i)))
                             }
                         }
                         return SuccessResult(list)
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }

             }
             // Kind 17 also expects a top-level array. A null or non-object element is replaced by
             // an empty JSONObject before parseOptInCampaign sees it, so a successful result has
             // exactly one entry per array element.
             17 -> {
                 with(receiver as UsageApiHandler) {
                     var list = ArrayList<Any>()
                     try {
                         val arr = JSONArray(response)
                         arr.let {
                             for (i in 0 until arr.length()) {
                                 list.add(CampaignMapper.parseOptInCampaign(arr.optJSONObject(i) ?: JSONObject()))
                             }
                         }
                         return SuccessResult(list)
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }

             }
             // Kind 14 reads "electricUsages", and a missing array gives an empty list. After
             // mapping each element, it sorts the list with SortComparator(5) before wrapping it,
             // so callers get the sorted order rather than the order in the response.
             14 -> {
                 with(receiver as UsageApiHandler) {
                     return try {
                         val arr =  JSONObject(response).optJSONArray("electricUsages") ?: JSONArray()
                         val resultList = ArrayList<Any>()
                         arr.let {
                             for (i in 0 until arr.length()) {
                                 resultList.add(
                                         IntentFactory.parseElectricUsage(
                                                 arr.optJSONObject(i)
                                         )
                                 )
                             }
                         }
                         ListUtils.sortWith(resultList, SortComparator(5))
                         SuccessResult(resultList)
                     } catch (e: Exception) {
                         StringUtils.toErrorResult(e,  "Some Error Occurred", "")
                     }
                 }

             }
             // Kind 18 hands the entire top-level object to DemandResponseParser.parse.
             18 -> {with(receiver as UsageApiHandler) {
                 return try {
                     SuccessResult(DemandResponseParser.parse(JSONObject(response)))
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }

             }
             // Kind 20 passes the "module_list" array, or an empty array when it is absent, to
             // AppHelper2.parseModuleList as a whole rather than element by element.
             20 -> {with(receiver as FaqRequestHandler) {
                 return try {
                     val modules =  JSONObject(response).optJSONArray("module_list") ?: JSONArray()
                     SuccessResult(AppHelper2.parseModuleList(modules))
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }

             }

             // Kind 21 maps each entry of "FaqList" through app.billing5.AppUtils.parseFaqData.
             // The full package name is needed because the imported AppUtils in this file is
             // app.registration5.AppUtils.
             21 -> {with(receiver as FaqRequestHandler) {
                 return try {
                     var list = ArrayList<Any>()
                     val arr =  JSONObject(response).optJSONArray("FaqList") ?: JSONArray()
                     arr.let {
                         for (i in 0 until arr.length()) {
                             list.add(app.billing5.AppUtils.parseFaqData(arr.optJSONObject(i)))
                         }
                     }
                     SuccessResult(list)
                 } catch (e: Exception) {
                     return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                 }
             }

             }
             // Kind 23 gives the whole object to CompareResponseMapper.parseAllMaster.
             23 -> {
                 with(receiver as RequestRouter) {
                     return try {
                        SuccessResult( CompareResponseMapper.parseAllMaster(JSONObject(response)))
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }

             }
             // Kind 26 passes the whole object to ActivityResultCode.parseSurveyQuestion.
             26 -> {
                 with(receiver as RequestRouter) {
                   return try {
                       SuccessResult(ActivityResultCode.parseSurveyQuestion(JSONObject(response)))
                 } catch (e: Exception) {
                        StringUtils.toErrorResult(e,"Some Error Occurred", "")
                    }
                 }
             }
             // Kinds 24 and 25 build a JSONObject only to check that the body parses. The object
             // is then discarded and the original string is returned, so a non-JSON body becomes
             // an error while a valid one passes through unchanged.
             24 -> {
                 with(receiver as RequestRouter) {
                     return try {
                         JSONObject(response)
                         SuccessResult(response)

                     } catch (e: Exception) {
                         StringUtils.toErrorResult(e,"Some Error Occurred", "")
                     }
             }
             }
             // Same parse-then-return-the-string behaviour as kind 24.
             25 -> {
                 with(receiver as RequestRouter) {
                     return try {
                         JSONObject(response)
                         SuccessResult(response)

                     } catch (e: Exception) {
                         StringUtils.toErrorResult(e,"Some Error Occurred", "")
                     }
             }
             }
             // Kind 27 applies the same Status == 1 rule as kind 22, but on success the value is
             // the "Message" string itself. For example, {"Status":1,"Message":"ok"} gives
             // SuccessResult("ok"), while {"Status":0,"Message":"no"} gives ErrorResult("no", "").
             27 -> {
                 with(receiver as RequestRouter) {
                     return try {
                         val obj = JSONObject(response)
                         if (obj.optInt("Status") == 1)
                         SuccessResult(obj.optString("Message"))
                         else ErrorResult(obj.optString("Message"),"")

                     } catch (e: Exception) {
                         StringUtils.toErrorResult(e,"Some Error Occurred", "")
                     }
             }
             }
             // Kind 28 passes the whole object to CampaignMapper.parseSurveyResult.
             28 -> {
                 with(receiver as RequestRouter) {
                     return try {
                         SuccessResult(CampaignMapper.parseSurveyResult(JSONObject(response)))

                     } catch (e: Exception) {
                         StringUtils.toErrorResult(e,"Some Error Occurred", "")
                     }
                 }
             }
             else -> {
                 // Any kind not listed above, including negative values and anything above 28,
                 // falls through to recommendation parsing. Such a kind therefore still needs a
                 // RequestRouter receiver and a JSON object body.
                 with(receiver as RequestRouter) {
                     return try {
                         SuccessResult(GasAndWeatherMapper.parseRecommendation(JSONObject(response)))
                     } catch (e: Exception) {
                         return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                     }
                 }

             }




         }
     }
}
