/*
 * Routes each answer by its request tag. Vehicle and add/update answers go through
 * parseTaggedResponse with a lambda that builds the SuccessResult. Charging station answers are
 * read here when the status is 2xx, and unknown tags become the status code's error.
 */
package app.evrepository

import com.pelnelio.intellismart.mgvcl.R
import api.base.ResponseParser
import api.model.ApiResponse
import api.model.SuccessResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import com.pelnelio.scm.module.switch_account.model.AccountOverview
import org.json.JSONObject
import vehicle.ElectricVehicle
import vehicle.MasterVehicle

/**
 * Reads the answers of the electric vehicle tags: vehicle and master lists, charging stations
 * (a plain array, or under "chargingStationData" or "Table") and the add/update message.
 */
class ElectricVehicleParser : ResponseParser() {
    /**
     * The trailing elvis turns a null from parseTaggedResponse into the status code's error.
     */
    override fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse = when (tag) {
        "GET_ELECTRIC_VEHICLE" -> parseTaggedResponse(response, statusCode, { SuccessResult(listOf<ElectricVehicle>(it)) }, "")
        "GET_ALL_ELECTRIC_VEHICLE" -> parseTaggedResponse(response, statusCode, { SuccessResult(listOf<MasterVehicle>(it)) }, "")
        "ADD_UPDATE_ELECTRIC_VEHICLE" ->
            parseTaggedResponse(response, statusCode, { SuccessResult(JSONObject(it ?: "{}").optString("Message")) }, "")
        "SEARCH_CHARGING_STATIONS", "GET_CHARGING_STATIONS", "GET_GPS_CHARGING_STATION", "GET_GPS_CHARGING_STATION_SEARCH" -> if (statusCode in 200..299) {
            // The whole body goes to listOf, which accepts either a bare array or a wrapping
            // object.
            SuccessResult(listOf<ChargingStationUpdated>(response))
        } else {
            errorForStatusCode(statusCode, response)
        }
        else -> errorForStatusCode(statusCode, response)
    } ?: errorForStatusCode(statusCode, response)

    /**
     * Reified T keeps the element type in the TypeToken at runtime, and null or blank text reads
     * as an empty array.
     */
    private inline fun <reified T> listOf(json: String?): ArrayList<T> {
        val text = json?.trim().orEmpty().ifEmpty { "[]" }
        val array = if (text.startsWith("{")) {
            val obj = JSONObject(text)
            // chargingStationData wins when both keys exist, and an object with neither, such as
            // {"Message":"ok"}, gives an empty list.
            obj.optJSONArray("chargingStationData")?.toString() ?: obj.optJSONArray("Table")?.toString() ?: "[]"
        } else text
        // A body of literal null makes Gson return null, hence the empty-list fallback.
        return Gson().fromJson(array, object : TypeToken<ArrayList<T>>() {}.type) ?: arrayListOf()
    }

    companion object {
        /**
         * GET_ACCOUNT_BY_ID: the account as the server sent it.
         */
        @JvmStatic
        fun parseAccountOverview(json: JSONObject): AccountOverview = AccountOverview(json)

        /**
         * Outage marker drawable for the outage's service type: 2 water, 3 gas, any other
         * electric.
         */
        @JvmStatic
        fun getOutageMarkerIcon(serviceTypeId: Int): Int = when (serviceTypeId) {
            2 -> R.drawable.outage_marker_water
            3 -> R.drawable.outage_marker_gas
            else -> R.drawable.outage_marker_electric
        }
    }
}
