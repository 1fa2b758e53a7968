/*
 * Turns raw server response bodies into ApiResponse values, choosing the parsing routine by the
 * integer variant held in ParserDispatcher. parseResponse switches on that variant: 0–12 and 28
 * hand off to the top-level private parsers or to ResponseParser.parseStatusData, 13–27 parse
 * inline, and any other value falls to a generic Status/Message reader. Most branches build
 * org.json objects, map them to model objects and wrap them in SuccessResult. Failures become
 * ErrorResult, often through StringUtils.errorFromException. Several branches also write to shared
 * state as a side effect: the label and auth-config tables, preferences, SessionManager and
 * CacheRegistry, some of it on IO coroutines that are not awaited.
 */
package app.module.base

import api.base.ResponseParser
import app.billing5.AppHelper
import app.cache.sync.insertEntries
import app.cache.sync.LabelHelper
import app.cache.sync.replaceListRows
import app.callbacks2.SecurityQuestion
import app.callbacks2.SecurityQuestionCreator
import app.config3.CacheRegistry
import app.config3.PreferenceHelper
import app.efficiency.report.ActivityTag
import app.efficiency.report.EfficiencyData
import app.efficiency.report.EvCompanion
import app.guestuser.model.CustomerInfo
import app.guestuser.model.GuestUser
import app.guestuser.model.UserRole
import app.maintenance.AuthConfig
import app.maintenance.MaintenanceInfo
import app.maintenance.MaintenanceInfoCreator
import app.model.GuestRoleData
import app.model.StringPair
import app.model3.Attachment
import app.model3.AttachmentCreator
import app.model3.Message2
import app.model3.NotificationsData
import app.profile.ProfileData
import app.profile.ProfileDataCreator
import app.profile.UserDetail
import app.proto.WireDecoders
import app.ui.util.SessionManager
import app.ui.util.formatNowIst
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.util.StringUtils
import com.braintreepayments.api.k_2
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import com.pelnelio.scm.module.settings_legal.model.LanguageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import vehicle.MasterVehicle
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import session.AccountProvider
import session.SessionKeyUtil
import support.AppHelpers

/**
 * Expects the body to be a top-level JSON array, and passes each element in order through
 * ActivityTag.fromJson. An empty array gives a successful empty list. Any exception, including one
 * from a body that is an object rather than an array, is turned into an error result by
 * StringUtils.errorFromException with the generic message.
 */
private fun parseGPSStationData2(json: String): ApiResponse {
    return try {
        val array = JSONArray(json)
        val chargingStations = ArrayList<Any>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            chargingStations.add(ActivityTag.fromJson(obj))
        }
        SuccessResult(chargingStations)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Uses the same array-of-objects shape as the GPS parser, but each element becomes a
 * MasterVehicle; an empty array gives a successful empty list.
 */
private fun parseElectricVehicleMasterData2(json: String): ApiResponse {
    return try {
        val array = JSONArray(json)
        val masterData = ArrayList<Any>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            masterData.add(MasterVehicle.fromJson(obj))
        }
        SuccessResult(masterData)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Status arrives as a string and is passed to parseIntOrDefault with 0, and only the value 1
 * counts as success. Both outcomes carry the server's Message text, so
 * {"Status":"0","Message":"x"} becomes an ErrorResult with message x.
 */
private fun parseAddUpdateVehicleData2(json: String): ApiResponse {
    return try {
        val jsonObject = JSONObject(json)
        val status = parseIntOrDefault(0, jsonObject.optString("Status"))
        if (status == 1) {
            SuccessResult(jsonObject.optString("Message"))
        } else {
            ErrorResult(jsonObject.optString("Message"), "")
        }
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Parses exactly like parseGPSStationData2, producing ActivityTag items from a top-level array;
 * variants 0 and 3 reach the same logic through these two functions.
 */
private fun parseSearchedChargingStationData2(json: String): ApiResponse {
    return try {
        val array = JSONArray(json)
        val chargingStations = ArrayList<Any>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            chargingStations.add(ActivityTag.fromJson(obj))
        }
        SuccessResult(chargingStations)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Reads the chargingStationData array from an object body and maps each element into
 * ChargingStationUpdated with a new Gson instance. It then sets price and chargerAvailabilityColor
 * from the element's index. If the key is absent, length() is called on a missing array and
 * throws, and the catch returns the generic error result.
 */
private fun parseChargingStationData2(json: String): ApiResponse {
    val chargingStations = ArrayList<ChargingStationUpdated>()
    return try {
        val jsonObject = JSONObject(json)
        val array = jsonObject.optJSONArray("chargingStationData")
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            val chargingStation = Gson().fromJson(obj.toString(), ChargingStationUpdated::class.java)
            // The three checks run in sequence and each one overwrites price, so the last
            // non-empty charger field wins. For example, a station with both level1 and
            // dcFastCharger at an even index ends with $0.25/kwh. Even indexes take the first
            // value and odd indexes the second. A station with none of the three fields keeps
            // whatever price Gson parsed.
            if (!chargingStation.level1.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.2/kwh" else "$0.3/kwh"
            }
            if (!chargingStation.level2.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.25/kwh" else "$0.26/kwh"
            }
            if (!chargingStation.dcFastCharger.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.25/kwh" else "$0.39/kwh"
            }
            // Colour bands depend only on position in the array. With 20 stations the limits are
            // 18.0 and 19.0, so indexes 0–17 get g, 18 gets r and 19 gets b. With 5 stations both
            // limits (4.5 and 4.75) exceed every index, so all get g. With 10 stations index 9
            // gets r and none gets b.
            val ninetyPct = array.length() * 0.9
            val ninetyFivePct = array.length() * 0.95
            if (i.toDouble() < ninetyPct) {
                chargingStation.chargerAvailabilityColor = "g"
            } else if (i.toDouble() >= ninetyPct && i.toDouble() < ninetyFivePct) {
                chargingStation.chargerAvailabilityColor = "r"
            } else {
                chargingStation.chargerAvailabilityColor = "b"
            }
            chargingStations.add(chargingStation)
        }
        SuccessResult(chargingStations)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Matches parseChargingStationData2 line for line, including the index-based price and colour
 * rules. Variant 5 uses this function and variant 4 the other, so a change made to one is not
 * picked up by the other.
 */
private fun parseSearchChargingStationData2(json: String): ApiResponse {
    val chargingStations = ArrayList<ChargingStationUpdated>()
    return try {
        val jsonObject = JSONObject(json)
        val array = jsonObject.optJSONArray("chargingStationData")
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            val chargingStation = Gson().fromJson(obj.toString(), ChargingStationUpdated::class.java)
            if (!chargingStation.level1.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.2/kwh" else "$0.3/kwh"
            }
            if (!chargingStation.level2.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.25/kwh" else "$0.26/kwh"
            }
            if (!chargingStation.dcFastCharger.isNullOrEmpty()) {
                chargingStation.price = if (i % 2 == 0) "$0.25/kwh" else "$0.39/kwh"
            }
            val ninetyPct = array.length() * 0.9
            val ninetyFivePct = array.length() * 0.95
            if (i.toDouble() < ninetyPct) {
                chargingStation.chargerAvailabilityColor = "g"
            } else if (i.toDouble() >= ninetyPct && i.toDouble() < ninetyFivePct) {
                chargingStation.chargerAvailabilityColor = "r"
            } else {
                chargingStation.chargerAvailabilityColor = "b"
            }
            chargingStations.add(chargingStation)
        }
        SuccessResult(chargingStations)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * A missing Data key is not an error: it yields a successful empty list. Each element is read with
 * getJSONObject, so a single entry that is not an object throws, and the whole response becomes an
 * error result rather than a partial list.
 */
private fun parseGuestUsersData2(json: String): ApiResponse {
    return try {
        val jsonObject = JSONObject(json)
        val jsonArray = jsonObject.optJSONArray("Data")
        if (jsonArray != null) {
            val guestUsers = ArrayList<GuestUser>()
            val usersArray = JSONArray(jsonArray.toString())
            if (usersArray.length() > 0) {
                for (i in 0 until usersArray.length()) {
                    guestUsers.add(GuestUser(usersArray.getJSONObject(i)))
                }
            }
            SuccessResult(guestUsers)
        } else {
            SuccessResult(ArrayList<GuestUser>())
        }
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Variants 7 and 8 both reach ResponseParser.parseStatusData through these two wrappers, and
 * variant 28 reaches it directly.
 */
private fun parseResponseWithSuccessFailed2(body: String): ApiResponse {
    return ResponseParser.parseStatusData(body)
}

private fun parseResponseWithSuccessFailedAlt(body: String): ApiResponse {
    return ResponseParser.parseStatusData(body)
}

/**
 * The success text comes from LabelHelper.getResourceLabel for ML_ACCOUNT_REMOVED; only an
 * exception thrown by that lookup leads to the error result.
 */
private fun parseRevokeGuestUserResponseData2(json: String): ApiResponse {
    return try {
        SuccessResult(LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_REMOVED))
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Works the same way as the revoke parser, returning the ML_LINK_INSTRUCTION label as the success
 * text.
 */
private fun parseResendActivationLinkResponseData2(json: String): ApiResponse {
    return try {
        SuccessResult(LabelHelper.getResourceLabel(R.string.ML_LINK_INSTRUCTION))
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * Expects a top-level array and parses it as a whole with GuestRoleData.parseList.
 * CacheRegistry.completedList is cleared synchronously, then insertEntries runs on a new IO
 * coroutine. The SuccessResult is returned without waiting, so the rows may not be stored yet when
 * the caller sees it, and a failure inside the coroutine never reaches this catch.
 */
private fun parseGuestRoleData2(json: String): ApiResponse {
    return try {
        val array = JSONArray(json)
        val parseArray = GuestRoleData.parseList(array)
        CacheRegistry.completedList.clear()
        CoroutineScope(Dispatchers.IO).launch { insertEntries(parseArray) }
        SuccessResult(parseArray)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

/**
 * A missing Data key falls back to an empty array, so such a body is a successful empty list; each
 * element is built by CustomerInfo.CREATOR.fromJson.
 */
private fun parseAccountList2(json: String): ApiResponse {
    return try {
        val jsonObject = JSONObject(json)
        val jsonArray = jsonObject.optJSONArray("Data") ?: JSONArray()
        val customers = ArrayList<CustomerInfo>()
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(i)
            customers.add(CustomerInfo.CREATOR.fromJson(obj))
        }
        SuccessResult(customers)
    } catch (e: Exception) {
        StringUtils.errorFromException(e, "Some Error Occurred", "")
    }
}

// Bound reference to one of the response parsers; [variant] selects which one runs.
class ParserDispatcher(receiver: Any, val variant: Int) : (String) -> ApiResponse {
    /**
     * Makes an instance usable as a plain (String) -> ApiResponse function, giving the same result
     * as calling parseResponse directly.
     */
    override operator fun invoke(input: String): ApiResponse = parseResponse(input)
/**
 * Chooses the parsing routine by variant. The value is fixed at construction, so one instance
 * always parses the same response shape. Values without a dedicated branch, including negatives,
 * reach the generic else branch.
 */
fun parseResponse(body: String): ApiResponse {
    return when (variant) {
        14 -> {
            // Collects auth-config entries from Table. Its size decides between success and error
            // at the end, after any exception in between has been printed and swallowed.
            val apiResponses = ArrayList<Any>()
            if (!body.equals("", true) && body != null) {
                try {
                    // Table2 is handled before Table. A parse failure in the label part jumps to
                    // the outer catch and skips Table, so the result becomes the generic error
                    // even when Table was valid.
                    val jsonObject = JSONObject(body)
                    val responseBody = jsonObject.optString("Table2")
                    if (responseBody.isNotEmpty()) {
                        // nextValue reveals the JSON type of the Table2 text. Only an array is
                        // processed; an object or a plain string leaves the labels untouched.
                        val object2: Any? = JSONTokener(responseBody).nextValue()
                        k_2.i("LoginParser", "Multilingual ....." + object2)
                        val array: JSONArray? = if (object2 is JSONArray) {
                            JSONArray(responseBody)
                        } else {
                            null
                        }
                        array?.let {
                            if (array.length() > 0) {
                                val list = ArrayList<Any>()
                                for (i in 0 until array.length()) {
                                    val objMultiLingual = array.optJSONObject(i)
                                    list.add(AppHelper.parseLabelData(objMultiLingual))
                                }
                                // Labels are written synchronously on the calling thread through
                                // the label DAO. The timestamp under multilingualupdate is saved
                                // only after that insert returns.
                                GlobalAccess.instance!!.database.getLabelDao().insertAdapter.insert(list)
                                PreferenceHelper.setPreference("multilingualupdate", formatNowIst("MM/dd/yyyy hh:mm:ss"))
                                k_2.h("LoginParser", "Login Async :: total updated labels are =" + 0)
                            }
                        }
                    }
                    // Table may hold an array of entries or a single object; both are mapped with
                    // EvCompanion.fromJson, and any other type adds nothing.
                    if (jsonObject.has("Table")) {
                        val jsonData = jsonObject.getString("Table")
                        val tableValue = JSONTokener(jsonData).nextValue()
                        if (tableValue is JSONArray) {
                            val jsonArray2 = JSONArray(jsonData)
                            if (jsonArray2.length() > 0) {
                                for (i in 0 until jsonArray2.length()) {
                                    val`object` = jsonArray2.getJSONObject(i)
                                    apiResponses.add(EvCompanion.fromJson(`object`))
                                }
                            }
                        } else if (tableValue is JSONObject) {
                            apiResponses.add(EvCompanion.fromJson(JSONObject(jsonData)))
                        }
                        // replaceListRows runs on a background IO coroutine that is not awaited.
                        // The surrounding try covers only the launch, not the work inside it.
                        if (apiResponses.size > 0) {
                            try {
                                CoroutineScope(Dispatchers.IO).launch {
                                    replaceListRows(apiResponses as List<AuthConfig>)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // For example, a Table holding two objects gives a two-item list for
            // AccountProvider.buildAuthConfig. An absent or empty Table, or a blank body, gives
            // the generic error.
            if (apiResponses.size > 0) {
                val authConfig = AccountProvider.buildAuthConfig(apiResponses)
                SuccessResult(authConfig)
            } else {
                ErrorResult("Some Error Occurred", "")
            }
        }
        15 -> {
            try {
                // Reads service addresses from Table1. A missing Table1 still calls
                // SessionManager.saveAccounts, with an empty list, and returns success.
                val serviceAddresses = java.util.ArrayList<ServiceAddress>()
                val jsonArray = JSONObject(body).optJSONArray("Table1")
                jsonArray?.let {
                    for (i in 0 until it.length()) {
                        val data = jsonArray.optJSONObject(i)
                        serviceAddresses.add(AppHelpers.parseServiceAddress(data))
                    }
                }
                SessionManager.saveAccounts(serviceAddresses)
                SuccessResult(serviceAddresses)
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        16 -> {
            try {
                val creator = MaintenanceInfo.CREATOR
                val jsonObject = JSONObject(body)
                // The whole object body goes to MaintenanceInfoCreator.parseFromJson. Any
                // exception collapses to the generic error text rather than the exception's own
                // message.
                val maintenanceInfo = MaintenanceInfoCreator.parseFromJson(jsonObject)
                SuccessResult(maintenanceInfo)
            } catch (e: java.lang.Exception) {
                ErrorResult("Some Error Occurred", "")
            }
        }
        17 -> {
            try {
                val data = JSONObject(body)
                // The list from SessionManager.pendingModules is cleared and refilled rather than
                // replaced. A failure inside the parsing loop leaves it empty, because nothing is
                // added until the loop finishes.
                val languageList = SessionManager.pendingModules
                languageList.clear()

                val objArr = data.optJSONArray("ObjGetAllLanguageList") ?: JSONArray()
                val obj = ArrayList<LanguageData>(0)
                for (i in 0 until objArr.length()) {
                    // Entries that are not JSON objects are skipped instead of failing the whole
                    // response.
                    if (objArr.opt(i) is JSONObject) {
                        val objJson = objArr.optJSONObject(i)
                        obj.add(LanguageData.parseLanguage(objJson))
                    }
                }
                languageList.addAll(obj)
                // A StringPair named 10, with the value from WireDecoders.getModuleName("10"), is
                // saved on every successful language fetch; a null lookup result is stored as an
                // empty string.
                val defaultLang = StringPair()
                defaultLang.name = "10"
                defaultLang.value = WireDecoders.getModuleName("10").orEmpty()
                SessionKeyUtil.saveStringPair(defaultLang)
                // Copying into a HashSet drops entries that LanguageData's equality treats as the
                // same. The set's iteration order, not the server order, decides the JSON saved
                // under LANGUAGE_LIST. The returned list keeps the server order and any
                // duplicates.
                val updatedlanguage: MutableSet<LanguageData> = java.util.HashSet()
                updatedlanguage.addAll(languageList)
                PreferenceHelper.setPreference(
                    "LANGUAGE_LIST",
                    Gson().toJson(updatedlanguage)
                )
                SuccessResult(languageList)
            } catch (e: java.lang.Exception) {
                ErrorResult("Some Error Occurred", "")
            }
        }
        18 -> {
            try {
                val jsonObj = JSONObject(body)
                // The parsed object is passed to k_2.o, and whatever it returns becomes the
                // success payload. A body that is not a JSON object gives the generic error.
                val tok = k_2.o(jsonObj)
                SuccessResult(tok)
            } catch (e: java.lang.Exception) {
                ErrorResult("Some Error Occurred", "")
            }
        }
        19 -> {
            // This branch has no try, so a body that is not valid JSON throws out of parseResponse
            // instead of becoming an ErrorResult.
            val jsonObject = JSONObject(body)
            if (jsonObject.optJSONArray("Message") != null) {
                // "Message" is read as an array, and the text comes from its first element. If
                // "Message" is a plain string, optJSONArray gives null, and the next branch
                // returns it as the error message.
                val jsonObjectData = jsonObject.optJSONArray("Message") ?: JSONArray()
                // For example, {"Message":[{"Message":"Saved"}]} yields success with Saved, while
                // an empty Message array yields success with an empty string.
                val resObject = jsonObjectData.optJSONObject(0) ?: JSONObject()
                SuccessResult(resObject.optString("Message"))
            } else if (jsonObject.has("Message")) {
                ErrorResult(jsonObject.optString("Message"), "")
            } else {
                ErrorResult("Some Error Occurred", "")
            }
        }
        20 -> {
            // Expects a top-level array and reads only its first element. As in variant 19 there
            // is no try, so a non-array body throws. An empty array falls back to an empty object
            // and ends in the generic error.
            val jsonArray = JSONArray(body)
            val jsonObject = jsonArray.optJSONObject(0) ?: JSONObject()
            if (jsonObject.has("Message")) {
                SuccessResult(jsonObject.optString("Message"))
            } else {
                ErrorResult("Some Error Occurred", "")
            }
        }
        21 -> {
            try {
                val jsonObject = JSONObject(body)
                // Only Status 1 is a success, and Data is then read as a list of strings. Each
                // element is taken with optString, so numbers become their text.
                if (parseIntOrDefault(0, jsonObject.optString("Status")) == 1) {
                    val images = jsonObject.optJSONArray("Data") ?: JSONArray()
                    val groupImages = ArrayList<String>()
                    for (i in 0 until images.length()) {
                        groupImages.add(images.optString(i))
                    }
                    SuccessResult(groupImages)
                } else {
                    // On failure the ErrorResult carries Data as its second value, and its status
                    // comes from the same parseIntOrDefault reading of Status as the check above.
                    val errorResult = ErrorResult(
                        jsonObject.optString("Message"),
                        jsonObject.optString("Data")
                    )
                    errorResult.status = parseIntOrDefault(0, jsonObject.optString("Status"))
                    errorResult
                }
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        22 -> {
            try {
                val dataObject = JSONObject(body)
                if (parseIntOrDefault(0, dataObject.optString("Status")) == 1) {
                    val dataJsonObject = dataObject.optJSONObject("Data") ?: JSONObject()
                    var messages: List<Any> = ArrayList()
                    // Only one of the three lists is read, checked in the order objMessageList,
                    // objTextMessageList, objPushMessageList. If none is present, messages stays
                    // empty but the result is still a success.
                    if (dataJsonObject.has("objMessageList")) {
                        val messagesArray = dataJsonObject.optJSONArray("objMessageList") ?: JSONArray()
                        val messageList = ArrayList<Any>()
                        for (i in 0 until messagesArray.length()) {
                            val objMessage = messagesArray.optJSONObject(i)
                            // Items from objMessageList are converted one at a time with
                            // EfficiencyData.fromJson; the other two lists are converted as whole
                            // arrays by EfficiencyData.fromJsonArray.
                            messageList.add(EfficiencyData.fromJson(objMessage))
                        }
                        messages = messageList
                    } else if (dataJsonObject.has("objTextMessageList")) {
                        messages = EfficiencyData.fromJsonArray(
                            dataJsonObject.optJSONArray("objTextMessageList") ?: JSONArray()
                        )
                    } else if (dataJsonObject.has("objPushMessageList")) {
                        messages = EfficiencyData.fromJsonArray(
                            dataJsonObject.optJSONArray("objPushMessageList") ?: JSONArray()
                        )
                    }
                    // The total comes from totalrecords in the first element of
                    // objNotificationMessageTotalCount. It falls back to the number of parsed
                    // messages when that array, its first object or the field is missing, so three
                    // messages and no count array give a total of 3.
                    val totalCount = dataJsonObject.optJSONArray("objNotificationMessageTotalCount")
                    val totalObject = totalCount?.optJSONObject(0)
                    val total =
                        if (totalObject != null)
                            totalObject.optLong("totalrecords", messages.size.toLong())
                        else messages.size.toLong()
                    // filterIsInstance keeps only Message2 items. The list handed to
                    // NotificationsData can therefore be shorter than the total, which was based
                    // on all parsed items or on the server count.
                    val notificationsData = NotificationsData(messages.filterIsInstance<Message2>(), total)
                    SuccessResult(notificationsData)
                } else {
                    ErrorResult(dataObject.optString("Message"), "")
                }
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        23 -> {
            try {
                val dataObject = JSONObject(body)
                if (parseIntOrDefault(0, dataObject.optString("Status")) == 1) {
                    val dataJsonObject = dataObject.optJSONObject("Data") ?: JSONObject()
                    val messageListArray = dataJsonObject.optJSONArray("GetMessageDetail") ?: JSONArray()
                    // Attachments are parsed first because parseMessageList takes them as input.
                    // Both keys fall back to empty arrays rather than failing when absent from
                    // Data.
                    val attachmentsArray = dataJsonObject.optJSONArray("GetMessageAttachmentDetail") ?: JSONArray()
                    val attachments = AttachmentCreator.parseAttachments(attachmentsArray)
                    val messages = AttachmentCreator.parseMessageList(messageListArray, attachments)
                    SuccessResult(messages)
                } else {
                    ErrorResult(dataObject.optString("Message"), "")
                }
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        24 -> {
            try {
                val jsonObject = JSONObject(body)
                // Uses the same Status check as variant 21, and both outcomes return the server's
                // Message text.
                if (parseIntOrDefault(0, jsonObject.optString("Status")) == 1) {
                    SuccessResult(jsonObject.optString("Message"))
                } else {
                    ErrorResult(jsonObject.optString("Message"), "")
                }
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        25 -> {
            try {
                // Status is not examined. Any JSON object body is a success carrying its Message,
                // or an empty string when Message is absent.
                val jsonObject = JSONObject(body)
                SuccessResult(jsonObject.optString("Message"))
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        26 -> {
            try {
                // Returns the raw body unchanged as the success payload, without JSON parsing.
                SuccessResult(body)
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        27 -> {
            try {
                val jsonObject = JSONObject(body)
                // getString makes ListAccountPorfile mandatory: its absence throws, and the catch
                // returns the generic error.
                val userDataTemp = jsonObject.getString("ListAccountPorfile")
                val jsonArrayUserData = JSONArray(userDataTemp)
                var userDetails: UserDetail? = null
                (0 until jsonArrayUserData.length()).forEach { i ->
                    val jsonObjectUserDetails = jsonArrayUserData.getJSONObject(i)
                    val userDetailsEach =
                        ProfileDataCreator.parseProfile(jsonObjectUserDetails)
                    // Each profile is compared with the session's current address on both
                    // utilityAccountNumber and accountNumber. The loop does not stop at a match,
                    // so the last matching profile wins. With no current address the !! throws,
                    // and the catch turns that into the generic error. An empty profile array
                    // skips the loop entirely.
                    val aC = SessionManager.getCurrentAddress()
                    val currentUtilityAccountNumber = aC?.utilityAccountNumber
                    if (currentUtilityAccountNumber!! == userDetailsEach.utilityAccountNumber && aC!!.accountNumber.equals(userDetailsEach.accountNumber)) userDetails =
                        userDetailsEach
                }
                val secQuestions = ArrayList<SecurityQuestion>()
                // Security questions are optional; without ListAccountQuestionMaster the profile
                // is returned with an empty list.
                val secQuestionsDefined = jsonObject.optJSONArray("ListAccountQuestionMaster")
                secQuestionsDefined?.let {
                    secQuestions.addAll(SecurityQuestionCreator.parseSecurityQuestions(secQuestionsDefined))
                }

                // When no profile matches the current account, including when the list is empty,
                // the branch ends here with this specific message instead of the generic one.
                if (userDetails != null) {
                    SuccessResult(ProfileData(userDetails!!, secQuestions))
                } else {
                    ErrorResult("Account data not available.", "")
                }
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        // Variants 0–12 delegate to the top-level parsers above, and 7 and 8 both end in
        // ResponseParser.parseStatusData.
        0 -> {
            parseGPSStationData2(body)
        }
        1 -> {
            parseElectricVehicleMasterData2(body)
        }
        2 -> {
            parseAddUpdateVehicleData2(body)
        }
        3 -> {
            parseSearchedChargingStationData2(body)
        }
        4 -> {
            parseChargingStationData2(body)
        }
        5 -> {
            parseSearchChargingStationData2(body)
        }
        6 -> {
            parseGuestUsersData2(body)
        }
        7 -> {
            parseResponseWithSuccessFailed2(body)
        }
        8 -> {
            parseResponseWithSuccessFailedAlt(body)
        }
        9 -> {
            parseRevokeGuestUserResponseData2(body)
        }
        10 -> {
            parseResendActivationLinkResponseData2(body)
        }
        11 -> {
            parseGuestRoleData2(body)
        }
        12 -> {
            parseAccountList2(body)
        }
        13 -> {
            try {
                val jsonObject = JSONObject(body)
                val memberList = java.util.ArrayList<UserRole>()
                // A missing Data key is an empty success. RoleID uses optInt, so a missing or
                // non-numeric ID becomes 0, and every role gets an empty third field. A null
                // element from optJSONObject throws, and the catch turns that into an error
                // result.
                val jsonArrayRole = jsonObject.optJSONArray("Data") ?: JSONArray()
                (0 until jsonArrayRole.length()).forEach { i ->
                    val userRoleId =
                        jsonArrayRole.optJSONObject(i).optInt("RoleID")
                    val userRoleName =
                        jsonArrayRole.optJSONObject(i).optString("RoleName")
                    memberList.add(UserRole(userRoleId, userRoleName, ""))
                }
                SuccessResult(memberList)
            } catch (e: java.lang.Exception) {
                StringUtils.errorFromException(e, "Some Error Occurred", "")
            }
        }
        28 -> {
            // Calls the same shared status parser that variants 7 and 8 reach through wrappers.
            ResponseParser.parseStatusData(body)
        }
        else -> {
            // Serves as the fallback for every other variant and has no try, so invalid JSON
            // throws out of parseResponse. Status 1 means success with Message. Otherwise Message
            // is used if isValidText accepts it, and the generic text if not.
            val baseResponse = JSONObject(body)
            // StatusCode defaults to 101 when absent and Data to -1, so a missing Data never
            // triggers the 110 override below.
            val statusCode = baseResponse.optInt("StatusCode", 101)
            val dataInt = baseResponse.optInt("Data", -1)
            val response: ApiResponse
            if (baseResponse.optInt("Status") == 1) {
                response = SuccessResult(baseResponse.optString("Message"))
            } else if (baseResponse.optString("Message").isValidText()) {
                response = ErrorResult(baseResponse.optString("Message"), "")
            } else {
                response = ErrorResult("Some Error Occurred", "")
            }
            // For example, {"Status":0,"Data":0,"StatusCode":200} gets statusCode 110, while
            // {"Status":0,"Data":5} gets 101 from the default. A missing Status reads as 0 through
            // optInt.
            if (baseResponse.optInt("Status") == 0 && dataInt == 0) {
                response.statusCode = 110
            } else {
                response.statusCode = statusCode
            }
            response
        }
    }
}
}
