/*
 * Turns a raw JSON response string into an ApiResponse, choosing one fixed parsing recipe per
 * integer kind given at construction. Most kinds wrap the parsed model in SuccessResult and turn
 * any exception into an error result. A few kinds also save a module name pair through
 * SessionKeyUtil, then start background work that replaces cached maintenance, hide/show or
 * control-list data. Kinds 15 to 23, except 18, hand the whole string to the target, cast to
 * UsageApiHandler. An instance can be passed anywhere a (String) -> ApiResponse function is
 * expected, because invoke forwards to parseResponse.
 */
package api.address

import accountinfo.StateInfo
import accountinfo.StateInfoCreator
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.billing5.AppUtils
import app.billing5.BillingUsageParser
import app.billing5.ModuleJsonFactory
import app.cache.sync.replaceControlList
import app.cache.sync.replaceHideShowData
import app.cache.sync.replaceMaintenanceData
import app.config3.CacheRegistry
import app.efficiency.report.ActivityResultCode
import app.efficiency.report.parseDailyUsageKpi
import app.efficiency.report.parseProjectedData
import app.evrepository.ElectricVehicleParser
import app.efficiency.report.IntentFactory
import app.model.StringPair
import app.parse.UsageApiHandler
import app.proto.WireDecoders
import com.braintreepayments.api.k_2
import com.pelnelio.scm.application.data.database.entities.HideShowData
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import errors.toErrorResult
import session.SessionKeyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import payment.location.DimensionSpec
import api.base.ResponseParser.Companion.parseStatusData
import app.ui.util.SessionManager
import support.AppHelpers
import app.model2.StatisticsSummary
import util.DbUtil

// Parses a JSON response with the parser selected by kind; target is the owner of that parser.
class ResponseParser (private val target: Any, private val kind: Int) : Function1<String, ApiResponse> {

    /**
     * Being a Function1 lets the parser be passed as a plain function value; calling it just
     * delegates.
     */
    override operator fun invoke(param1: String):ApiResponse  {
       return parseResponse(param1)
    }

    fun parseResponse(param1: String): ApiResponse{


        // Each branch returns from inside its own try or catch, so the when value is only used by
        // the delegating branches (9, 15 to 23).
        return when(kind){

            0-> try {
                // The module pair is saved only after this parse succeeds, so a malformed body
                // skips both the session write and the cache update.
                val serviceAddress = BillingUsageParser.parseStatus(JSONObject(param1))
                val sp = StringPair()
                sp.name = "1"
                sp.value = WireDecoders.getModuleName("1").orEmpty()
                SessionKeyUtil.saveModule(sp)

                // The cache replacement runs on an IO coroutine that is not awaited, so
                // SuccessResult can return before the stored data has been replaced.
                CoroutineScope(Dispatchers.IO).launch { replaceMaintenanceData(serviceAddress) }
                return SuccessResult(serviceAddress)
            }catch (ex:Exception){
                // Kinds 0 to 3 build a fixed ErrorResult that does not carry the exception, unlike
                // the later kinds, which go through ex.toErrorResult.
                return  ErrorResult("Some Error Occurred",""
                )

            }

            1-> try {

                   // optJSONArray gives null when the key is absent, so the run block is skipped
                   // and an empty list is still saved and returned.
                   val jHideShowData = JSONObject(param1).optJSONArray("objFeatureEnable")

                val hideShowDataList = ArrayList<HideShowData>()

                jHideShowData?.run {


                    for (i  in 0 until  length()){
                        var objDt = optJSONObject(i)
                        hideShowDataList.add(ModuleJsonFactory.parseHideShowData(objDt))
                    }

                }
                val sp = StringPair()
                sp.name = "4"
                sp.value = WireDecoders.getModuleName("4").orEmpty()
                SessionKeyUtil.saveModule(sp)
                // The retry list in CacheRegistry is cleared on each successful hide/show parse,
                // before the background replace starts.
                CacheRegistry.retryList.clear()


                CoroutineScope(Dispatchers.IO).launch { replaceHideShowData(hideShowDataList) }
                return SuccessResult(hideShowDataList)
            }catch (ex:Exception){
                return  ErrorResult("Some Error Occurred",""
                )
            }


               2->  try {


                val objRight = JSONObject(param1)

                // A missing ControlList becomes an empty array. The loop then does nothing, and an
                // empty list replaces the stored controls.
                val jControlList = objRight.optJSONArray("ControlList") ?: JSONArray()
                val list = ArrayList<Any>()
                for (i in 0 until   jControlList.length()){

                    val jObject = jControlList.optJSONObject(i)
                    // Each entry can add several items, so the list size can differ from the array
                    // length.
                    list?.addAll(AppUtils.parseControlAttributes(jObject))

                }

                val sp = StringPair()
                sp.name = "6"
                sp.value = WireDecoders.getModuleName("6").orEmpty()
                SessionKeyUtil.saveModule(sp)


                CoroutineScope(Dispatchers.IO).launch { replaceControlList(list) }
                return SuccessResult(list)
            }catch (ex:Exception){
                return  ErrorResult("Some Error Occurred",""
                )
            }

          3-> try {
              // The parsed value is returned as it is, with no session or cache side effects.
              val triple = k_2.o(JSONObject(param1))
              return SuccessResult(triple)
            }catch (ex:Exception){
                return  ErrorResult("Some Error Occurred",""
                )
            }

           4-> try {
                val parseResponse = ArrayList<Any>()
                val optJSONArray = JSONObject(param1).optJSONArray("Data") ?: JSONArray()
                // rangeTo(length - 1) stays empty for an empty array: with length 0 the range is
                // 0..-1, so the loop does not run. With length 3 it visits 0, 1 and 2.
                val indices = 0.rangeTo(optJSONArray.length() - 1)
                for (index in indices) {
                    val parse = StateInfo.CREATOR
                    val optJSONObject = optJSONArray.getJSONObject(index)
                    // StateInfoCreator.fromJson builds each element; getJSONObject throws on a
                    // non-object entry, which turns the whole response into an error.
                    parseResponse.add(StateInfoCreator.fromJson(optJSONObject))
                }
                return SuccessResult(parseResponse)

             }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            5-> try {
                return SuccessResult("")
            }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            6-> try {
                return SuccessResult("")
            }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            7-> try {
                return SuccessResult("")
            }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            8-> try {

                // Kind 8 expects the top-level body to be a JSON array, not an object.
                val json = JSONArray(param1)

                val tmpList = ArrayList<ServiceAddress>()
                val indices = 0.rangeTo(json.length() - 1)
                for (index in indices) {
                    // Entries that are not JSON objects give null from optJSONObject and are
                    // skipped, so they never reach the list.
                    json.optJSONObject(index)?.let {
                        tmpList.add(AppHelpers.parseServiceAddress(it))

                    }

                }
                // The parsed addresses are stored in SessionManager before being returned,
                // replacing whatever it held before.
                SessionManager.setServiceAddresses(tmpList)
                return SuccessResult(tmpList)
            }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            // parseStatusData returns the ApiResponse itself; there is no try here, so any
            // exception it lets out leaves invoke.
            9-> parseStatusData(param1)

            10-> try {
                val eVModal = ElectricVehicleParser.parseAccountOverview(JSONObject(param1))
               return SuccessResult(eVModal)
            }catch (ex:Exception){
                return  ex.toErrorResult("Some Error Occurred",""
                )
            }

            11-> {
                val parseResponse = ArrayList<Any>()
                try {


                    // Rates come from the GetCurrentRate array. An absent key gives an empty array
                    // and an empty successful list.
                    val optJSONArray = JSONObject(param1).optJSONArray("GetCurrentRate") ?: JSONArray()
                    val indices = 0.rangeTo(optJSONArray.length() - 1)
                    for (index in indices) {
                        parseResponse.add(DbUtil.parseCurrentRate(optJSONArray.optJSONObject(index)))
                    }
                    return SuccessResult(parseResponse)
                }catch (ex:Exception){
                    return  ex.toErrorResult("Some Error Occurred",""
                    )
                }
            }

            12->try {
                val parseResponse =DbUtil.parseHighUsage(JSONObject(param1))
                return SuccessResult(parseResponse)
            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            13->try {
                // optString returns an empty string when Message is absent, so this still
                // succeeds.
                val message = JSONObject(param1).optString("Message")
                return SuccessResult(message)
            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            14 -> try{
                val optJSONArray = JSONObject(param1).optJSONArray("_BillingGetMyBudgetBillStatus")
                var status=""
                // Only the first array element's Status is read. When the array is empty, status
                // stays "".
                if (optJSONArray.length()>0){
                    val optJSONObject = optJSONArray.optJSONObject(0)
                    status= optJSONObject.optString("Status")
                }
                return SuccessResult(status)
            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred","")
            }

            // The unchecked cast throws ClassCastException out of invoke if target is not a
            // UsageApiHandler; no try catches it here. Kinds 15, 16 and 20 all share
            // parseElectricUsages.
            15-> (target as UsageApiHandler).parseElectricUsages(param1)

            16-> (target as UsageApiHandler).parseElectricUsages(param1)

            17-> (target as UsageApiHandler).parseWaterUsages(param1)

            18->try {
                // Gas usages are parsed here rather than through the target, unlike the
                // neighbouring usage kinds.
                val optJSONArray = JSONObject(param1).optJSONArray("gasUsages") ?: JSONArray()
                val usageList = ArrayList<Any>()
                val indices = 0.rangeTo(optJSONArray.length() - 1)
                for (index in indices) {
                    val jsonObject = optJSONArray.optJSONObject(index)
                    usageList.add(IntentFactory.parseGasUsage(jsonObject))
                }
               return SuccessResult(usageList)
            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            19->(target as UsageApiHandler).parseGenerationUsages(param1)

            20-> (target as UsageApiHandler).parseElectricUsages(param1)

            21 ->(target as UsageApiHandler).parseResultGenerationUsages(param1)

            22->(target as UsageApiHandler).parseWaterUsages(param1)

            23->(target as UsageApiHandler).parseGenerationUsages(param1)

            24 -> try{

                // A missing compareElectricMe object is replaced by an empty JSONObject, so
                // parseCompareData always receives a non-null object. Kinds 25 and 26 do the same
                // with the water and gas keys.
                val j = JSONObject(param1).optJSONObject("compareElectricMe")?: JSONObject()

                val timeline=DimensionSpec.parseCompareData(j)

                return SuccessResult(timeline)

            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            25 -> try{

                val j = JSONObject(param1).optJSONObject("compareWaterMe")?: JSONObject()

                val timeline=DimensionSpec.parseCompareData(j)

                return SuccessResult(timeline)

            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            26 -> try{

                val j = JSONObject(param1).optJSONObject("compareGasMe")?: JSONObject()

                val timeline=DimensionSpec.parseCompareData(j)

                return SuccessResult(timeline)

            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            27 -> try{

               var projectedModel:StatisticsSummary

                // The JSON key depends on session state, not on the response: the same body can
                // give different results for different current addresses.
                val serviceAddress =
                    SessionManager.getCurrentServiceAddress()

               // The safe call gives null when there is no current address. null == "1" is false,
               // so a missing address reads projectedElectricCommerical. Only customerType "1"
               // selects projectedElectric.
               if (serviceAddress?.customerType=="1"){
                    val j = JSONObject(param1).optJSONObject("projectedElectric") ?: JSONObject()
                    projectedModel= ActivityResultCode.parseProjectedData(j)
                   return SuccessResult(projectedModel)

                }else{
                   val j = JSONObject(param1).optJSONObject("projectedElectricCommerical") ?: JSONObject()
                    projectedModel= ActivityResultCode.parseProjectedData(j)
                   return SuccessResult(projectedModel)
                }


            }catch (ex:Exception){
                return ex.toErrorResult("Some Error Occurred",""
                )
            }

            28 -> try {

                // The Data object, or an empty one when absent, goes to parseDailyUsageKpi.
                val j = JSONObject(param1).optJSONObject("Data") ?: JSONObject()

                return SuccessResult(ActivityResultCode.parseDailyUsageKpi(j))

            }catch (ex:Exception){
               return ex.toErrorResult("Some Error Occurred","")
            }

            else -> try {
                // Every kind not matched above, including negatives and values over 28, falls
                // through to reading projectedWater.
                val j = JSONObject(param1).optJSONObject("projectedWater") ?: JSONObject()


                return SuccessResult(ActivityResultCode.parseProjectedData(j))

            }catch (ex:Exception){
              return ex.toErrorResult("Some Error Occurred","")
            }


        }

    }

}
