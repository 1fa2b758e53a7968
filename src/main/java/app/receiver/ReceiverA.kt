package app.receiver

import api.model.ApiResponse
import api.model.SuccessResult
import app.smarthome.model.DeviceListResponse
import app.smarthome.model.RefreshTokenResult
import app.smarthome.model.ThermostatData
import app.thermostat.request.ThermostatRequestFactory
import com.google.gson.Gson
import com.pelnelio.scm.module.smart_home.model.dataset_honeywell.HoneywellAllLocationResult

/**
 * Reads the payload of one ThermostatRequestFactory tag, picked by kind: 18 the smart devices,
 * 19 the user's devices in the database, 24 the stored Honeywell tokens, 26 the Honeywell
 * locations; 17 and 20 to 25 give the text as is (URL, PIN, token, message).
 */
class ReceiverA(private val factory: ThermostatRequestFactory, private val kind: Int) : (String?) -> ApiResponse {

    override fun invoke(data: String?): ApiResponse {
        val text = data ?: "{}"
        return when (kind) {
            18 -> SuccessResult(Gson().fromJson(text, ThermostatData::class.java))
            19 -> SuccessResult(Gson().fromJson(text, DeviceListResponse::class.java))
            24 -> SuccessResult(Gson().fromJson(text, RefreshTokenResult::class.java))
            26 -> SuccessResult(Gson().fromJson(text, HoneywellAllLocationResult::class.java))
            else -> SuccessResult(text)
        }
    }
}
