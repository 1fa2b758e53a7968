/*
 * Sends notification-preference requests through a lazily built PreferenceClient and routes each
 * reply, tagged with an event-type string, to the matching LiveData. fetchPreference and the
 * companion updatePreference build a body map and headers, then call sendWithFiles. onResult later
 * receives the reply under the same event type, checks the payload's runtime type and posts it.
 * Failures go to the liveData inherited from BaseViewModel. updatePreference flattens a
 * NotificationPreferences into JSON with quiet hours and one channel object per category.
 */
package app.notification

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api2.PreferenceClient
import app.core.base.LazyProvider
import app.model2.ChildrenHolder
import app.parse.NeighbourCompareClient
import app.ui.util.isValidText
import notificationprefs.NotificationPreferences
import org.json.JSONArray
import org.json.JSONObject
import app.api.ApiRequestSender.Companion.sendWithFiles

class NotificationPreferenceViewModel : BaseViewModel() {

    val preferenceLiveData = MutableLiveData<NotificationPreferences>()

    /**
     * Only ever set to true, and only when an UPDATE_PREFERENCE success carries a String payload.
     */
    val updateResultLiveData = MutableLiveData<Boolean>()

    /**
     * Filled from GET_TIMEZONES replies whose payload is a List.
     */
    val timeZonesLiveData = MutableLiveData<ArrayList<*>>()

    val highUsageLiveData = MutableLiveData<ChildrenHolder>()

    /**
     * Receives the String payload of a SET_HIGH_USAGE_DATA success.
     */
    val highUsageTextLiveData = MutableLiveData<String>()

    /**
     * The client is created on the first get(), with this view model passed in.
     */
    private val apiClient = LazyProvider { PreferenceClient(this) }
    val usageClient = LazyProvider { NeighbourCompareClient(this) }

    /** The sender of the preference and account-setting requests. */
    val repository: PreferenceClient get() = apiClient.get()
    /**
     * Both body keys are put even when utilityAccountNumber is null. The reply comes back through
     * onResult as GET_PREFERENCE.
     */
    fun fetchPreference(utilityAccountNumber: String?, userId: String) {
        val client = apiClient.get() as PreferenceClient
        val bodyMap = hashMapOf<String, Any?>()
        bodyMap["UserID"] = userId
        bodyMap["UtilityAccountNumber"] = utilityAccountNumber
        val headersMap = hashMapOf<String, String>()
        headersMap["isTFAEnable"] = "false"
        client.sendWithFiles(
            url = "https://api.utility.example/NotificationPreference/api/NotificationPreference/GetPreference",
            eventType = "GET_PREFERENCE",
            bodyParams = bodyMap,
            headers = headersMap,
        )
    }

    /**
     * Payloads whose type doesn't match their event are dropped without any signal. So are unknown
     * event types and responses that are neither SuccessResult nor ErrorResult.
     */
    override fun onResult(eventType: String?, response: ApiResponse?) {
        when (response) {
            is SuccessResult -> {
                when (eventType) {
                    "GET_PREFERENCE" -> {
                        val data = response.data
                        if (data is NotificationPreferences) {
                            preferenceLiveData.setValue(data)
                        }
                    }
                    "UPDATE_PREFERENCE" -> {
                        val data = response.data
                        if (data is String) {
                            updateResultLiveData.setValue(true)
                        }
                    }
                    "GET_HIGH_USAGE_DATA" -> {
                        val data = response.data
                        if (data is ChildrenHolder) {
                            highUsageLiveData.setValue(data)
                        }
                    }
                    "SET_HIGH_USAGE_DATA" -> {
                        val data = response.data
                        if (data is String) {
                            highUsageTextLiveData.setValue(data)
                        }
                    }

                    "GET_TIMEZONES" -> {
                        val data = response.data
                        if (data is List<*>) {
                            timeZonesLiveData.setValue(data as ArrayList<*>)
                        }
                    }
                }
            }
            is ErrorResult -> {
                // The event type is used as the title, so an observer can tell which request
                // failed.
                liveData.setValue(
                    ErrorDetails(
                        title = eventType,
                        message = response.errMessage,
                        statusCode = response.errorCode
                    )
                )
            }
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun updatePreference(obj: NotificationPreferenceViewModel, preference: NotificationPreferences) {
            val client = obj.apiClient.get() as PreferenceClient
            val bodyMap = hashMapOf<String, Any?>()
            val headers = hashMapOf<String, String>()
            headers["isTFAEnable"] = "false"

            val metadataObj = preference
            bodyMap["userid"] = metadataObj.lastUpdated
            bodyMap["UtilityAccountNumber"] = metadataObj.address
            bodyMap["isAgent"] = metadataObj.pendingFlag
            bodyMap["timestamp"] = metadataObj.timestamp
            bodyMap["updatedby"] = metadataObj.platform

            // The nested quiethour object is added only when quietHours is non-null. IsQuietHours
            // is still sent at the top level either way.
            metadataObj.quietHours?.let { hours ->
                val quietObj = JSONObject()
                quietObj.put("IsQuietHours", metadataObj.isQuietHours)
                quietObj.put("from", hours.fromTime)
                quietObj.put("to", hours.toTime)
                quietObj.put("timezone", hours.timeZone)
                bodyMap["quiethour"] = quietObj
            }

            bodyMap["IsQuietHours"] = metadataObj.isQuietHours
            val categoryList = JSONArray()
            // Each category becomes an object with notificationtype and a one-element array of
            // merged channel values.
            metadataObj.categories.forEach { category ->
                val catObj = JSONObject()
                catObj.put("notificationtype", category.categoryId)

                val preferenceLevelArray = JSONArray()
                val preferenceSubObj = JSONObject()
                category.preferences.forEach { pref ->
                    val prefObj = JSONObject()
                    // Only the first channel with valid text is taken, in the order email, sms,
                    // ivr, whatsapp. A pref with both email and sms contributes just email and
                    // emailstatus.
                    when {
                        pref.email.isValidText() -> {
                            prefObj.put("email", pref.email)
                            prefObj.put("emailstatus", pref.emailStatus)
                        }
                        pref.sms.isValidText() -> {
                            prefObj.put("sms", pref.sms)
                            prefObj.put("smsstatus", pref.smsStatus)
                        }
                        pref.ivr.isValidText() -> {
                            prefObj.put("ivr", pref.ivr)
                            prefObj.put("ivrstatus", pref.ivrStatus)
                        }
                        pref.whatsapp.isValidText() -> {
                            prefObj.put("whatsapp", pref.whatsapp)
                            prefObj.put("whatsappstatus", pref.whatsappStatus)
                        }
                    }

                    // Copy prefObj data into preferenceSubObj manually
                    for (key in prefObj.keys()) {
                        val keyStr = key.toString()
                        when (val value = prefObj.opt(keyStr)) {
                            is Int -> preferenceSubObj.put(keyStr, value)
                            is Long -> preferenceSubObj.put(keyStr, value)
                            is Boolean -> preferenceSubObj.put(keyStr, value)
                            is Float -> preferenceSubObj.put(keyStr, value)
                            is Double -> preferenceSubObj.put(keyStr, value)
                            is String -> preferenceSubObj.put(keyStr, value)
                        }
                    }
                }
                // The array always holds exactly one object per category. That object is empty
                // when no pref had valid text.
                preferenceLevelArray.put(preferenceSubObj)
                catObj.put("prefrences", preferenceLevelArray)
                categoryList.put(catObj)
            }
            bodyMap["notificationpreference"] = categoryList
            // Unlike fetchPreference, this request sets isJsonRequest, so the nested JSONObject
            // and JSONArray values go in a JSON body.
            client.sendWithFiles(
                url = "https://api.utility.example/NotificationPreference/api/NotificationPreference/UpdatePreference",
                eventType = "UPDATE_PREFERENCE",
                bodyParams = bodyMap,
                isJsonRequest = true,
                headers = headers,
            )
        }
    }
}
