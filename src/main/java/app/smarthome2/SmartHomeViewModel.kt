/*
 * Sends smart-home and thermostat form requests through a lazily built RequestBuilder and receives
 * each response in onResult, which routes it by its tag string to one of ten LiveData streams. A
 * success is published only when its data has the type expected for that tag; otherwise it is
 * dropped without notice. Any error, whatever its tag, goes to the inherited liveData as
 * ErrorDetails. The request methods fill their form maps from the session's service address, and
 * the tag each one passes must match a branch in onResult exactly, or its response is lost.
 */
package app.smarthome2

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.core.base.LazyProvider
import app.thermostat.request.RequestBuilder
import app.ui.util.trimOrEmpty
import app.smarthome.model.DeviceListResponse
import app.smarthome.model.RefreshTokenResult
import app.smarthome.model.ThermostatData
import com.pelnelio.scm.module.smart_home.model.dataset_honeywell.HoneywellAllLocationResult
import app.ui.util.SessionManager

class SmartHomeViewModel : BaseViewModel() {
    /**
     * Because it is a getter, it reads apiProvider only when called, so declaring it above
     * apiProvider causes no initialization-order problem; each read casts the provider's value to
     * RequestBuilder.
     */
    val apiClient: RequestBuilder
        get() = apiProvider.get() as RequestBuilder

    val apiProvider = LazyProvider { RequestBuilder(this) }

    /**
     * The public property is the same MutableLiveData object, not a read-only view, so observers
     * can also write to it. Values are typed Any, so observers must cast them. The pairs below
     * follow the same pattern.
     */
    private val devicesLiveData = MutableLiveData<Any>()
    val devices: MutableLiveData<Any> = devicesLiveData

    private val thermostatStateLiveData = MutableLiveData<Any>()
    val thermostatState: MutableLiveData<Any> = thermostatStateLiveData

    private val thermostatUrlLiveData = MutableLiveData<Any>()
    val thermostatUrl: MutableLiveData<Any> = thermostatUrlLiveData

    private val ecobeePinLiveData = MutableLiveData<Any>()
    val ecobeePin: MutableLiveData<Any> = ecobeePinLiveData

    private val honeywellTokenLiveData = MutableLiveData<Any>()
    val honeywellToken: MutableLiveData<Any> = honeywellTokenLiveData

    private val honeywellSaveTokenLiveData = MutableLiveData<Any>()
    val honeywellSaveToken: MutableLiveData<Any> = honeywellSaveTokenLiveData

    private val savedHoneywellTokenLiveData = MutableLiveData<Any>()
    val savedHoneywellToken: MutableLiveData<Any> = savedHoneywellTokenLiveData

    private val honeywellRefreshTokenLiveData = MutableLiveData<Any>()
    val honeywellRefreshToken: MutableLiveData<Any> = honeywellRefreshTokenLiveData

    private val allLocationLiveData = MutableLiveData<Any>()
    val allLocation: MutableLiveData<Any> = allLocationLiveData

    private val setThermostatLiveData = MutableLiveData<Any>()
    val setThermostat: MutableLiveData<Any> = setThermostatLiveData

    /**
     * Unknown tags, and successes with an unexpected data type, fall through silently. For
     * example, a DeviceListResponse tagged GET_DEVICES is dropped, since that tag accepts only
     * ThermostatData, while the same object tagged GET_THERMOSTATE_IN_DB reaches thermostatState.
     */
    override fun onResult(tag: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                when (tag) {
                    "GET_DEVICES" -> {
                        val result = response.data
                        if (result is ThermostatData) {
                            // LiveData.setValue must run on the main thread, so onResult has to be
                            // called there.
                            devicesLiveData.setValue(result)
                        }
                    }
                    "GET_THERMOSTATE_IN_DB" -> {
                        val result = response.data
                        if (result is DeviceListResponse) {
                            thermostatStateLiveData.setValue(result)
                        }
                    }
                    "GET_ECOBEE_PIN" -> {
                        val result = response.data
                        // Several tags accept a plain String, so the tag, not the data type,
                        // decides which stream a String lands on.
                        if (result is String) {
                            ecobeePinLiveData.setValue(result)
                        }
                    }
                    "GET_THERMOSTAT_URL" -> {
                        val result = response.data
                        if (result is String) {
                            thermostatUrlLiveData.setValue(result)
                        }
                    }
                    "GET_HONEYWELL_TOKEN_NET" -> {
                        val result = response.data
                        if (result is String) {
                            honeywellTokenLiveData.setValue(result)
                        }
                    }
                    "HONEYWELL_SAVE_REFRESH_TOKEN" -> {
                        val result = response.data
                        if (result is String) {
                            honeywellSaveTokenLiveData.setValue(result)
                        }
                    }
                    "GET_SAVED_REFRESH_HONEY_TOKEN" -> {
                        val result = response.data
                        if (result is RefreshTokenResult) {
                            savedHoneywellTokenLiveData.setValue(result)
                        }
                    }
                    "GET_HONEYWELL_REFRESH_TOKEN" -> {
                        val result = response.data
                        if (result is String) {
                            honeywellRefreshTokenLiveData.setValue(result)
                        }
                    }
                    "GET_ALL_LOCATION_HONEYWELL" -> {
                        val result = response.data
                        if (result is HoneywellAllLocationResult) {
                            allLocationLiveData.setValue(result)
                        }
                    }
                    "SET_HONEYWELL_THERMOSTAT" -> {
                        val result = response.data
                        if (result is String) {
                            setThermostatLiveData.setValue(result)
                        }
                    }
                }
            }
            is ErrorResult -> {
                // The tag becomes the error title, so an observer can tell which request failed; a
                // null tag gives a null title.
                liveData.setValue(
                    ErrorDetails(
                        title = tag,
                        message = response.errMessage,
                        statusCode = response.errorCode
                    )
                )
            }
        }
    }

    /**
     * Posts the trimmed account number with Mode fixed at 1; the answer reaches thermostatState
     * only if it is a DeviceListResponse.
     */
    fun checkThermostatInDb() {
        val api = this@SmartHomeViewModel.apiClient
        val empty = HashMap<String, String>()
        empty["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
        empty["Mode"] = "1"

        // This tag must equal the GET_THERMOSTATE_IN_DB branch in onResult character for
        // character, or the response is ignored.
        api.sendRequest(
            url = "https://api.utility.example/API/SmartHome/CheckUserThermostatInDb",
            tag = "GET_THERMOSTATE_IN_DB",
            formParams = empty
        )
    }

    /**
     * Sends the literal "NA" for all three token fields. UserId becomes empty when no service
     * address is set. The stored tokens come back as RefreshTokenResult on savedHoneywellToken.
     */
    fun fetchSavedHoneywellToken() {
        val api = this@SmartHomeViewModel.apiClient
        val empty = HashMap<String, String>()
        // The service address is read once here for UserId, and read again below for the account
        // number.
        val user = SessionManager.getServiceAddress()
        empty["UserId"] = user?.userID.orEmpty()
        empty["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
        empty["RefreshToken"] = "NA"
        empty["AccessToken"] = "NA"
        empty["LoginToken"] = "NA"
        api.sendRequest(
            url = "https://api.utility.example/API/HoneyWell/GetExistingToken",
            tag = "GET_SAVED_REFRESH_HONEY_TOKEN",
            formParams = empty
        )
    }

    /**
     * Sends no form fields. The result reaches devices only if it is ThermostatData.
     */
    fun fetchDevices() {
        val api = this@SmartHomeViewModel.apiClient
        api.sendRequest(
            url = "https://api.utility.example/API/SmartHome/GetSmartDevices",
            tag = "GET_DEVICES",
            formParams = HashMap<String, String>()
        )
    }
}
