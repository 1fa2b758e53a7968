/*
 * Holds the usage screens' server data in LiveData fields and fills them from network replies.
 * Each load method builds a parameter map from its arguments and the current service address in
 * SessionManager. It sends that map, with a tag string, through the NeighbourCompareClient
 * returned by getRepository. When the reply arrives, onResult matches the same tag and posts the
 * payload to the one field bound to it, while a failure with any tag goes to the inherited
 * liveData as ErrorDetails. A tag renamed in a load method must therefore be renamed in onResult
 * too, or the reply is dropped.
 */
package app.usage.viewmodel

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.model2.ChildrenHolder
import app.model2.MapOverlayConfig
import app.model2.PlaceInfo
import app.model2.StatisticsSummary
import app.model2.ThemeStyle
import app.model2.TimelineGroups
import app.parse.NeighbourCompareClient
import app.registration5.AppUtils
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import app.model2.NamedDescription
import app.model2.UsageRecord
import app.model2.MeterInfo
import app.model2.ValueTextEntry
import app.model2.WeatherData
import app.ui.util.SessionManager
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.api.ApiRequestSender.Companion.sendWithDefaults

/**
 * Extends BaseViewModel, overriding its onResult and using its liveData for errors. The fields
 * below are public MutableLiveData, so screens observe them and could also set them directly.
 */
class UsageViewModel : BaseViewModel() {
    /**
     * In this class, each field below is written only through onResult, once per successful reply
     * with its tag. A LiveData keeps only its latest value, so a second reply with the same tag
     * replaces the first.
     */
    val usageData = MutableLiveData<ThemeStyle>()
    val demandResponseData = MutableLiveData<PlaceInfo>()
    val highUsageData = MutableLiveData<ChildrenHolder>()
    val highUsageText = MutableLiveData<String>()
    val compareData = MutableLiveData<MapOverlayConfig>()
    val usageMeterData = MutableLiveData<ArrayList<MeterInfo>>()
    val usageRatesData = MutableLiveData<ArrayList<ValueTextEntry>>()
    val weatherData = MutableLiveData<ArrayList<WeatherData>>()
    val optInCampaignData = MutableLiveData<ArrayList<NamedDescription>>()
    val electricData = MutableLiveData<ArrayList<UsageRecord>>()
    val meterType = MutableLiveData<String>()
    val minuteData = MutableLiveData<ArrayList<UsageRecord>>()
    val demandElectricData = MutableLiveData<ArrayList<UsageRecord>>()
    val sanctionLoad = MutableLiveData<String>()
    /**
     * Shared by the three net-usage tags (seasonal, interval and plain), so observers see
     * whichever of those replies arrived last.
     */
    val defaultData = MutableLiveData<ArrayList<UsageRecord>>()
    val waterData = MutableLiveData<ArrayList<UsageRecord>>()
    val demandWaterData = MutableLiveData<ArrayList<UsageRecord>>()
    val gasData = MutableLiveData<ArrayList<UsageRecord>>()
    val generationData = MutableLiveData<ArrayList<UsageRecord>>()
    val compareElectricData = MutableLiveData<TimelineGroups>()
    val compareWaterData = MutableLiveData<TimelineGroups>()
    val compareGasData = MutableLiveData<TimelineGroups>()
    val seasonData = MutableLiveData<ArrayList<UsageRecord>>()
    val projectedElectricData = MutableLiveData<StatisticsSummary>()
    val usageDailyKpiData = MutableLiveData<StatisticsSummary>()
    val projectedWaterData = MutableLiveData<StatisticsSummary>()
    val projectedGasData = MutableLiveData<StatisticsSummary>()
    val projectedGenerationData = MutableLiveData<StatisticsSummary>()
    val compareZipElectricNeighbourData = MutableLiveData<TimelineGroups>()
    val compareUtilityElectricNeighbourData = MutableLiveData<TimelineGroups>()
    val compareZipWaterNeighbourData = MutableLiveData<TimelineGroups>()
    val compareUtilityWaterNeighbourData = MutableLiveData<TimelineGroups>()
    val compareZipGasNeighbourData = MutableLiveData<TimelineGroups>()
    val compareUtilityGasNeighbourData = MutableLiveData<TimelineGroups>()
    val greenButtonCountData = MutableLiveData<Boolean>()
    val greenButtonMailData = MutableLiveData<String>()
    /**
     * Built with this ViewModel as its argument. getRepository reads its value and casts it to
     * NeighbourCompareClient on every request.
     */
    val apiProvider = LazyProvider { NeighbourCompareClient(this) }

    /**
     * Routes a reply by its request tag. For a SuccessResult, the tag selects one field and the
     * payload is cast with as to that field's type, so a payload of another type throws
     * ClassCastException. The element type of an ArrayList is not checked at runtime. A tag that
     * matches no branch is ignored.
     */
    override fun onResult(tag: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                // setValue is the LiveData setter that must run on the main thread, so every
                // branch here relies on onResult being called on that thread.
                when (tag) {
                    "GET_COMPARE" -> compareData.setValue(response.data as MapOverlayConfig)
                    "GET_USAGE" -> usageData.setValue(response.data as ThemeStyle)
                    "GET_HIGH_USAGE_DATA" -> {
                        // Unlike most branches, this one and SET_HIGH_USAGE_DATA test the payload
                        // with is rather than casting it. A null payload, or one of another type,
                        // is then dropped without updating the field or raising an error.
                        val data = response.data
                        if (data is ChildrenHolder) {
                            highUsageData.setValue(data)
                        }
                    }
                    "SET_HIGH_USAGE_DATA" -> {
                        // Only a String payload reaches highUsageText; a null one leaves the
                        // previous text in place.
                        val data = response.data
                        if (data is String) {
                            highUsageText.setValue(data)
                        }
                    }
                    "GET_USAGE_METER" -> usageMeterData.setValue(response.data as ArrayList<MeterInfo>)
                    "GET_USAGE_RATES" -> usageRatesData.setValue(response.data as ArrayList<ValueTextEntry>)
                    "GET_WEATHER_DATA" -> weatherData.setValue(response.data as ArrayList<WeatherData>)
                    "GET_SEASON" -> seasonData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_DEMAND_RESPONSE" -> demandResponseData.setValue(response.data as PlaceInfo)
                    "GET_GAS" -> gasData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_COMPARE_GAS" -> compareGasData.setValue(response.data as TimelineGroups)
                    "GET_PROJECTED_GAS" -> projectedGasData.setValue(response.data as StatisticsSummary)
                    "GET_WATER" -> waterData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_COMPARE_WATER" -> compareWaterData.setValue(response.data as TimelineGroups)
                    "GET_PROJECTED_WATER" -> projectedWaterData.setValue(response.data as StatisticsSummary)
                    "GET_ELECTRIC" -> electricData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_COMPARE_ELECTRIC" -> compareElectricData.setValue(response.data as TimelineGroups)
                    "GET_PROJECTED_ELECTRIC" -> projectedElectricData.setValue(response.data as StatisticsSummary)
                    "GET_USAGE_DAILY_KPI_DATA" -> usageDailyKpiData.setValue(response.data as StatisticsSummary)
                    "GET_METER_TYPE" -> meterType.setValue(response.data as String)
                    "GET_DEMAND_ELECTRIC" -> demandElectricData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_DEMAND_WATER" -> demandWaterData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_GENERATION" -> generationData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_PROJECTED_GENERATION" -> projectedGenerationData.setValue(response.data as StatisticsSummary)
                    "GET_OPT_IN_CAMPAIGN" -> optInCampaignData.setValue(response.data as ArrayList<NamedDescription>)
                    "GET_SANCTION_LOAD" -> sanctionLoad.setValue(response.data as String)
                    "GET_MINUTE" -> minuteData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_NET_USAGE_SEASONAL", "GET_NET_USAGE_INTERVAL", "GET_NET_USAGE" -> defaultData.setValue(response.data as ArrayList<UsageRecord>)
                    "GET_COMPARE_ZIP_ELECTRIC_NEIGHBOUR" -> compareZipElectricNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_COMPARE_UTILITY_ELECTRIC_NEIGHBOUR" -> compareUtilityElectricNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_COMPARE_ZIP_WATER_NEIGHBOUR" -> compareZipWaterNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_COMPARE_UTILITY_WATER_NEIGHBOUR" -> compareUtilityWaterNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_COMPARE_ZIP_GAS_NEIGHBOUR" -> compareZipGasNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_COMPARE_UTILITY_GAS_NEIGHBOUR" -> compareUtilityGasNeighbourData.setValue(response.data as TimelineGroups)
                    "GET_GREEN_BUTTON_DATA_COUNT" -> setGreeButtonData(response.data as Boolean)
                    "GET_GREEN_BUTTON_DATA_ON_MAIL" -> greenButtonMailData.setValue(response.data as String)
                }
            }
            is ErrorResult -> {
                // Every error reply shares this one field, so the tag is kept in ErrorDetails to
                // let an observer tell which request failed.
                liveData.setValue(ErrorDetails(tag, response.errMessage, response.errorCode))
            }
        }
    }

    /**
     * Posts the Boolean payload of GET_GREEN_BUTTON_DATA_COUNT to greenButtonCountData.
     */
    private fun setGreeButtonData(data: Boolean) {
        greenButtonCountData.setValue(data)
    }

    /**
     * Fetches the client from apiProvider on each call. The cast throws if the provider's value is
     * not a NeighbourCompareClient.
     */
    fun getRepository(): NeighbourCompareClient = apiProvider.value as NeighbourCompareClient


    /**
     * Requests the meters of the given meter type, and the ArrayList<MeterInfo> reply lands in
     * usageMeterData under GET_USAGE_METER.
     */
    fun loadMeterUsage(meterType: String) {
        getRepository().sendWithFiles(
            "https://api.utility.example/API/Usage/GetMultiMeter",
            "GET_USAGE_METER",
            hashMapOf<String, Any?>().also { params ->
                params["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
                // getServiceAddress is called again for each key. A null address or null field
                // becomes an empty string, so the request is still sent, with blank identifiers.
                params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
                params["MeterType"] = meterType
                params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
            }
        )
    }

    /**
     * Asks the server to mail the Green Button data of the chosen service type and meter for the
     * yyyy-MM-dd date range; the answer comes back under GET_GREEN_BUTTON_DATA_ON_MAIL. No meter, or
     * the "All" entry, sends no meter filter.
     */
    fun downloadGreenButtonData(meterType: String, meter: MeterInfo?, fromDate: String, toDate: String) {
        getRepository().sendWithFiles(
            "https://api.utility.example/API/Usage/GetGreenButtonDataOnMail",
            "GET_GREEN_BUTTON_DATA_ON_MAIL",
            hashMapOf<String, Any?>().also { params ->
                params["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
                params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
                params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["MeterType"] = meterType
                val meterNumber = meter?.meterNumber
                // Both comparisons ignore case, against the localized "All" label and the literal,
                // so "ALL" or "all" also omits MeterNumber. A real meter such as "M-1001" is sent
                // as is.
                if (meterNumber != null && !meterNumber.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) && !meterNumber.equals("All", true)
                ) {
                    params["MeterNumber"] = meterNumber
                }
                params["FromDate"] = fromDate
                params["ToDate"] = toDate
                // The language code is read from AppUtils2 when the map is built, so it reflects
                // the language in use at request time.
                params["LanguageCode"] = AppUtils2.getLanguageCode()
            }
        )
    }

    /**
     * Requests the meter type, and the String reply lands in meterType under GET_METER_TYPE. The
     * user key is spelled UserId here, while the usage requests use UserID.
     */
    fun loadMeterType() {
        getRepository().sendWithFiles(
            "https://api.utility.example/API/Billing/GetHasNonAMIMeter",
            "GET_METER_TYPE",
            hashMapOf<String, Any?>().also { params ->
                params["UserId"] = SessionManager.getServiceAddress()?.userID ?: ""
                params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
                params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["LanguageCode"] = AppUtils2.getLanguageCode()
            }
        )
    }

    /**
     * Requests projected electric figures for the date range, and the StatisticsSummary reply
     * lands in projectedElectricData. Unlike loadMeterUsage, the AccountNumber key carries the
     * utility account number. A null uom is put into the map as null rather than left out.
     */
    fun loadProjectedElectric(startDate: String, endDate: String, uom: String?) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/ProjectedElectric",
            "GET_PROJECTED_ELECTRIC",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["StartDate"] = startDate
                params["EndDate"] = endDate
                params["Uom"] = uom
                // customerType is compared exactly with "1" through the nullable equals. "1" sends
                // Type "0", while any other value, such as "01", or a null address sends "1".
                params["Type"] = if (SessionManager.getServiceAddress()?.customerType.equals("1", false)) "0" else "1"
            }
        )
    }

    /**
     * Same request as loadProjectedElectric, but without a Uom key. The reply lands in
     * projectedGasData.
     */
    fun loadProjectedGas(startDate: String, endDate: String) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/ProjectedGas",
            "GET_PROJECTED_GAS",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["StartDate"] = startDate
                params["EndDate"] = endDate
                // Same Type rule as in loadProjectedElectric.
                params["Type"] = if (SessionManager.getServiceAddress()?.customerType.equals("1", false)) "0" else "1"
            }
        )
    }

    /**
     * Same as loadProjectedGas, but for water. The reply lands in projectedWaterData.
     */
    fun loadProjectedWater(startDate: String, endDate: String) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/ProjectedWater",
            "GET_PROJECTED_WATER",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["StartDate"] = startDate
                params["EndDate"] = endDate
                // Same Type rule as in loadProjectedElectric.
                params["Type"] = if (SessionManager.getServiceAddress()?.customerType.equals("1", false)) "0" else "1"
            }
        )
    }

    /**
     * Requests the sanction load, and the String reply lands in sanctionLoad. Only the utility
     * account number, language code and user id are sent; there is no AccountNumber key.
     */
    fun loadSanctionLoad() {
        getRepository().sendWithFiles(
            "https://api.utility.example/Services/Usage/GetSanctionLoad",
            "GET_SANCTION_LOAD",
            hashMapOf<String, Any?>().also { params ->
                params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                params["LanguageCode"] = AppUtils2.getLanguageCode()
                params["UserId"] = SessionManager.getServiceAddress()?.userID ?: ""
            }
        )
    }


    /**
     * Sends one combined usage or generation request. screenIndex picks the commodity, and the
     * endpoint depends on AppUtils.isSmartEnabled.
     */
    fun loadUsage(
        type: String,
        mode: String,
        screenIndex: Int,
        granularity: String,
        startDate: String,
        endDate: String,
        isNet: Boolean,
        date: String,
        meter: String?,
        selectedDate: String
    ) {
        // The tag is GET_USAGE for either endpoint, so both replies are cast to ThemeStyle in
        // onResult and land in usageData.
        getRepository().sendWithFiles(
            if (AppUtils.isSmartEnabled) "https://api.utility.example/API/Usage/GetUsageGenerationNew"
            else "https://api.utility.example/API/Usage/GetUsageGeneration",
            "GET_USAGE",
            hashMapOf<String, Any?>().also { params ->
                params["LanguageCode"] = AppUtils2.getLanguageCode()
                params["Type"] = type
                params["Mode"] = mode
                // HourlyType and SeasonType are sent with constant values on every call; no
                // parameter changes them.
                params["HourlyType"] = "H"
                params["SeasonType"] = "0"
                params["UserType"] = SessionManager.getServiceAddress()?.customerTypeDesc ?: ""
                // An "All" selection, matched ignoring case by label or literal, sends an empty
                // MeterNumber. The per-commodity loaders below leave the key out instead.
                params["MeterNumber"] = if (meter.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) || meter.equals("All", true)
                ) "" else meter
                params["IsCSR"] = false
                // Worked cases: 1 gives "e", 2 gives "W" and 3 gives "g", each with
                // UsageOrGeneration false. Any other value, including 0 or 4, gives "PV" with
                // UsageOrGeneration true. IsLastTendays is false in every branch.
                when (screenIndex) {
                    1 -> {
                        params["UsageType"] = "e"
                        params["UsageOrGeneration"] = false
                        params["IsLastTendays"] = false
                    }

                    2 -> {
                        params["UsageType"] = "W"
                        params["UsageOrGeneration"] = false
                        params["IsLastTendays"] = false
                    }

                    3 -> {
                        params["UsageType"] = "g"
                        params["IsLastTendays"] = false
                        params["UsageOrGeneration"] = false
                    }

                    else -> {
                        params["UsageType"] = "PV"
                        params["IsLastTendays"] = false
                        params["UsageOrGeneration"] = true
                        // Overwrites the Mode set earlier, so a generation request always sends
                        // "D" whatever mode the caller passed. This line must stay after that
                        // earlier assignment.
                        params["Mode"] = "D"
                    }
                }
                params["IsNetUsage"] = isNet
                params["IsUSD"] = false
                params["GroupId"] = "0"
                params["Granularity"] = granularity
                params["DateFromDaily"] = startDate
                // selectedDate goes under the lowercase date key, beside the DateFromDaily and
                // DateToDaily range.
                params["date"] = selectedDate
                params["DateToDaily"] = endDate
                // Direction trace: when isNet is true, it is "" for any screen. Otherwise
                // screenIndex 4 gives "I", 3 gives "", and 1, 2 or any other value gives "E". An
                // index such as 5 is therefore sent as PV with Direction "E".
                if (isNet) {
                    params["Direction"] = ""
                } else {
                    if (screenIndex == 4) {
                        params["Direction"] = "I"
                    } else if (screenIndex == 3) {
                        params["Direction"] = ""
                    } else {
                        params["Direction"] = "E"
                    }

                }
                params["IsEnterpriseUser"] = false
                params["UtilityId"] = "0"
                params["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
                params["TimeOffset"] = "0"
                // CustomerNo, AccountNumber and UtilityAccountNumber each fall back to an empty
                // string when the session address or the field is null.
                params["CustomerNo"] = SessionManager.getServiceAddress()?.customerNumber ?: ""
                params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
                params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
            }
        )
    }

    /**
     * Requests electric usage records for a meter and date range, and the ArrayList<UsageRecord>
     * reply lands in electricData. As in the projected requests, AccountNumber holds the utility
     * account number.
     */
    fun loadElectric(
        meterNumber: String?,
        startDate: String,
        endDate: String,
        uom: String?,
        periodicity: String?
    ) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/Electric",
            "GET_ELECTRIC",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                // MeterNumber is left out for an "All" selection, matched ignoring case against
                // the localized label and the literal. Any other value, e.g. "M-1001", is sent.
                if (!meterNumber.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) && !meterNumber.equals("All", true)
                ) {
                    params["MeterNumber"] = meterNumber
                }
                params["From"] = startDate
                params["To"] = endDate
                params["Uom"] = uom
                params["Periodicity"] = periodicity
                params["UserType"] = SessionManager.getServiceAddress()?.customerTypeDesc ?: ""
            }
        )
    }

    /**
     * Same keys and meter filter as loadElectric, with the reply landing in gasData.
     */
    fun loadGas(
        meterNumber: String?,
        startDate: String,
        endDate: String,
        uom: String?,
        periodicity: String?
    ) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/Gas",
            "GET_GAS",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                if (!meterNumber.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) && !meterNumber.equals("All", true)
                ) {
                    params["MeterNumber"] = meterNumber
                }
                params["From"] = startDate
                params["To"] = endDate
                params["Uom"] = uom
                params["Periodicity"] = periodicity
                params["UserType"] = SessionManager.getServiceAddress()?.customerTypeDesc ?: ""
            }
        )
    }


    /**
     * Same keys and meter filter as loadElectric, with the reply landing in waterData.
     */
    fun loadWater(meterNumber: String?, startDate: String, endDate: String, uom: String?, periodicity: String?) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/Water",
            "GET_WATER",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                if (!meterNumber.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) && !meterNumber.equals("All", true)
                ) {
                    params["MeterNumber"] = meterNumber
                }
                params["From"] = startDate
                params["To"] = endDate
                params["Uom"] = uom
                params["Periodicity"] = periodicity
                params["UserType"] = SessionManager.getServiceAddress()?.customerTypeDesc ?: ""
            }
        )
    }

    /**
     * Same keys and meter filter as loadElectric, with the reply landing in generationData. The
     * keys are added in a different order, but a HashMap keeps no insertion order, so the request
     * is unaffected.
     */
    fun loadGeneration(
        meterNumber: String?,
        startDate: String,
        endDate: String,
        uom: String?,
        periodicity: String?
    ) {
        getRepository().sendWithDefaults(
            "https://api.utility.example/UsageAPI/api/V1/Generation",
            "GET_GENERATION",
            hashMapOf<String, Any?>().also { params ->
                params["AccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                if (!meterNumber.equals(
                        LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All),
                        true
                    ) && !meterNumber.equals("All", true)
                ) {
                    params["MeterNumber"] = meterNumber
                }
                params["From"] = startDate
                params["To"] = endDate
                params["Uom"] = uom
                params["UserType"] = SessionManager.getServiceAddress()?.customerTypeDesc ?: ""
                params["Periodicity"] = periodicity
            }
        )
    }
}
