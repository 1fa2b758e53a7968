/*
 * Turns a raw response body into an ApiResponse, using an integer kind fixed at construction to
 * pick one of thirty parsing branches. Each branch first casts the stored receiver to the handler
 * type that owns that kind. It then reads the body with org.json, hands rows to a mapper helper,
 * and wraps the result in SuccessResult. Exceptions inside the try become error results: most
 * branches pass the exception to StringUtils.errorFromException, while kinds 7, 8, 27, 28 and the
 * fallback branch return a fixed ErrorResult. Kinds 27 and 28 also launch background coroutines
 * that write caches, so invoke returns before those writes finish.
 */
package app.parsing

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.cache.sync.insertItemList
import app.cache.sync.insertTypedEntries
import app.cache.sync.LabelHelper
import app.cache.sync.replaceAuxEntries
import app.cache.sync.ReplaceLabelsTask
import app.cache.sync.replaceValidationEntries
import app.cache.sync.SaveAddressesAction
import app.cache.sync.saveServiceAddresses
import app.config3.PreferenceHelper
import app.config3.CacheRegistry
import app.util.StringUtils
import app.efficiency.report.ActivityTag
import app.efficiency.report.CampaignMapper
import app.efficiency.report.EfficiencyData
import app.efficiency.report.GasAndWeatherMapper
import app.billing5.AppHelper
import app.billing5.AppUtils
import app.billing5.BillingUtils
import app.data.models.TrackDetailResponseParser
import app.data.models.TrackRequestResponseParser
import app.form.FormContact
import app.form.GarvaVioField
import app.model.StringPair
import app.network.request.SettingsHandler
import app.api4.FormRequestHandler
import app.smarthome.model.RefreshTokenResult
import app.thermostat.request.ThermostatRequestFactory
import api.address.ResponseParser2
import app.proto.WireDecoders
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineScopes
import app.res.DbUtil
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData
import com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo
import com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.application.data.database.entities.MasterData
import com.pelnelio.scm.application.data.database.entities.LabelData
import session.SessionKeyUtil
import app.ui.util.formatNowIst
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import kotlinx.coroutines.launch
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.services.model.ReopenRequestResponse
import com.pelnelio.scm.module.services.model.SavedMapData
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import com.pelnelio.scm.module.smart_home.model.dataset_honeywell.HoneywellAllLocationResult
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Parser function bound to [receiver]; [kind] selects which of the receiver's
 * parsers turns the response JSON into an [ApiResponse].
 */
class ParserFunction(
    private val receiver: Any,
    private val kind: Int
) : (String) -> ApiResponse {
    /**
     * Chooses the branch by kind on every call, and nothing else about the instance changes
     * between calls. Any kind outside 0 to 28 falls through to the else branch, which treats the
     * body as a multilingual label table. For example, kind 35 is parsed exactly like kind 29. The
     * receiver cast in each branch sits before its try, so pairing a kind with a receiver of the
     * wrong type throws ClassCastException to the caller instead of producing an ErrorResult.
     */
    override fun invoke(json: String): ApiResponse {
        return when (kind) {
            // --- ServiceRequestHandler receivers ---
            0 -> {
                // The cast's result is unused and only checks the receiver's runtime type; this
                // pattern repeats in every branch below.
                receiver as ServiceRequestHandler
                try {
                    // Kind 0 expects a top-level JSON array, so an object body such as {} makes
                    // the constructor throw JSONException and ends in the catch.
                    val jsonArray = JSONArray(json)
                    val realmList = DbUtil.mapArray(jsonArray)
                    SuccessResult(realmList)
                } catch (e: Exception) {
                    // Passes the caught exception with a fallback message and an empty second
                    // argument; every ServiceRequestHandler branch fails the same way.
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            1 -> {
                receiver as ServiceRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Kind 1 expects a top-level object, and the tracking parser builds the whole
                    // result from it.
                    val trackRequest = TrackRequestResponseParser.parseTrackRequest(jsonObject)
                    SuccessResult(trackRequest)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            2 -> {
                receiver as ServiceRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Kind 2 reads a top-level object, like kind 1, but uses the detail parser.
                    val trackDetail = TrackDetailResponseParser.parseTrackDetail(jsonObject)
                    SuccessResult(trackDetail)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            3 -> {
                receiver as ServiceRequestHandler
                try {
                    val jsonArray = JSONArray(json)
                    // Kind 3 maps every element of a top-level array into the record list.
                    val itemList = GasAndWeatherMapper.mapRecords(jsonArray)
                    
                    SuccessResult(itemList)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }


            4 -> {
                receiver as ServiceRequestHandler
                try {
                    // Nothing is parsed for kind 4: the body is stored verbatim with status code
                    // 200, and the try only guards the constructor.
                    val reopenRequestResponse = ReopenRequestResponse(200, json)
                    SuccessResult(reopenRequestResponse)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            5 -> {
                receiver as ServiceRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // optString yields an empty string when Message is absent, so a body of {}
                    // succeeds with "".
                    val messageString = jsonObject.optString("Message")
                    SuccessResult(messageString)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            6 -> {
                receiver as ServiceRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Only the first row of Table1 is used. A missing Table1 or an empty array
                    // leaves a null that throws on the next access, which the catch turns into an
                    // error result.
                    val jsonArray = jsonObject.optJSONArray("Table1")
                    val jsonObject2 = jsonArray.optJSONObject(0)
                    val savedMapData = SavedMapData()
                    val string = jsonObject2.optString("SaveID")
                    val s = string
                    // toInt throws NumberFormatException for a non-numeric SaveID, and also for a
                    // missing one, because optString then gives "". For example, "SaveID":"42"
                    // yields savedID 42, while "SaveID":"" ends in the catch.
                    val i: Int = s.toInt()
                    savedMapData.savedID = i
                    val string2 = jsonObject2.optString("TemplateTypeId")
                    val str: String = string2
                    // TemplateTypeId is kept as text, unlike SaveID, so any value is accepted.
                    savedMapData.templateTypeID = str
                    SuccessResult(savedMapData)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }

            // --- SettingsHandler receivers ---
            7 -> {
                receiver as SettingsHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Kind 7 expects an object and lets the mapper pull the saved lists out of it.
                    val savedList = DbUtil.mapSavedLists(jsonObject)
                    SuccessResult(savedList)
                } catch (e: Exception) {
                    // The SettingsHandler branches discard the exception and always return this
                    // fixed message with an empty second field.
                    ErrorResult("Some Error Occurred", "")
                }
            }
            8 -> {
                receiver as SettingsHandler
                try {
                    val jsonObject = JSONObject(json)
                    val jsonArray = jsonObject.optJSONArray("objUserData")
                    val contains = jsonObject.has("Message")
                    // Message is taken from the first objUserData row when that array is
                    // non-empty, otherwise from the top level, otherwise it is "". For example,
                    // {"objUserData":[],"Message":"Saved"} yields "Saved". A non-object first row
                    // gives a null that throws, ending in the catch.
                    val string = if (jsonArray != null && jsonArray.length() > 0) {
                        jsonArray.optJSONObject(0).optString("Message")
                    } else if (contains) {
                        jsonObject.optString("Message")
                    } else {
                        ""
                    }
                    SuccessResult(string)
                } catch (e: Exception) {
                    ErrorResult("Some Error Occurred", "")
                }
            }

            // --- FormRequestHandler receivers ---
            9 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    val jsonArray = jsonObject.optJSONArray("Table1")
                    // A missing Table1 is replaced with an empty array, so the size-limit mapper
                    // always receives an array.
                    val filteredJson = jsonArray ?: JSONArray()
                    val limit = GarvaVioField.SIZE_LIMIT.fromJsonArray(filteredJson)
                    SuccessResult(limit)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            10 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Kind 10 passes the whole response object to the section mapper.
                    val formSection = ActivityTag.mapSectionData(jsonObject)
                    SuccessResult(formSection)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            11 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    val hasTable = jsonObject.has("Table")
                    // success stays false unless a Table row reports Status "1", so every other
                    // path returns an ErrorResult.
                    var success = false
                    val string: String
                    if (hasTable) {
                        val tableArray = jsonObject.optJSONArray("Table") ?: JSONArray()
                        // The safe calls let an empty or non-object first row give null, which
                        // falls back to the default message. A row that exists but has no Message
                        // gives "" instead, because optString does not return null there.
                        val message: String? = tableArray.optJSONObject(0)?.optString("Message")
                        val messageOrDefault = message ?: "Some Error Occurred"
                        // Status is compared as text, and optString renders a numeric 1 as "1"
                        // too. For example, {"Table":[{"Status":"0","Message":"Invalid"}]} yields
                        // ErrorResult("Invalid", "").
                        success = "1" == tableArray.optJSONObject(0)?.optString("Status")
                        string = messageOrDefault
                    } else if (jsonObject.has("dtException")) {
                        // A dtException body always ends as an error, carrying MessageInformation
                        // or the default when that object is absent.
                        string = jsonObject.optJSONObject("dtException")
                            ?.optString("MessageInformation") ?: "Some Error Occurred"
                    } else {
                        string = "Some Error Occurred"
                    }
                    if (success) SuccessResult(string) else ErrorResult(string, "")
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            12 -> {
                receiver as FormRequestHandler
                try {
                    val jsonArray = JSONArray(json)
                    // Kind 12 expects a top-level array of autocomplete rows.
                    val list = AutoCompleteTableItemData.fromJsonArray(jsonArray)
                    SuccessResult(list)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            13 -> {
                receiver as FormRequestHandler
                try {
                    // Kind 13 returns the body unchanged and never checks that it is JSON, so this
                    // try cannot catch anything from parsing.
                    SuccessResult(json)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            14 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    val jsonArray = jsonObject.optJSONArray("Table")
                    // A missing Table or an empty array makes jsonObject2 null. The safe call then
                    // passes null to trimOrEmpty instead of throwing.
                    val jsonObject2 = (jsonArray ?: JSONArray()).optJSONObject(0)
                    val encSaveId = jsonObject2?.optString("EncSaveID")
                        .trimOrEmpty()
                    SuccessResult(encSaveId)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            15 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    val string: String
                    // z marks a successful submit and picks SuccessResult over ErrorResult at the
                    // end. It stays false on the dtException and fallback paths.
                    var z = false
                    var formContact = FormContact()
                    if (jsonObject.has("Table")) {
                        // Re-tokenizes the string form of Table to learn whether it holds an
                        // object, an array or a plain value. Status and Message are then read from
                        // the object itself or from its first row.
                        val nextValue = JSONTokener(jsonObject.optString("Table")).nextValue()
                        if (nextValue is JSONObject) {
                            // optInt defaults to 0, so a missing Status counts as failure, and it
                            // also coerces a numeric string such as "1" to 1.
                            z = jsonObject.optJSONObject("Table")?.optInt("Status", 0) == 1
                            if (z) formContact =
                                EfficiencyData.mapFormContact(jsonObject.optJSONObject("Table") ?: JSONObject())
                            string = jsonObject.optJSONObject("Table")?.optString("Message")
                                .trimOrEmpty()
                        } else if (nextValue is JSONArray) {
                            // Array case: only the first row counts. For example,
                            // {"Table":[{"Status":1,"Message":"ok"}]} maps that row into a
                            // FormContact and succeeds.
                            z = (jsonObject.optJSONArray("Table") ?: JSONArray()).optJSONObject(0)
                                    ?.optInt("Status", 0) == 1
                            if (z) formContact = EfficiencyData.mapFormContact(
                                (jsonObject.optJSONArray("Table") ?: JSONArray())
                                    .optJSONObject(0) ?: JSONObject()
                            )
                            string = (jsonObject.optJSONArray("Table") ?: JSONArray()).optJSONObject(0)
                                ?.optString("Message").trimOrEmpty()
                        } else {
                            z = false
                            // A scalar Table is never a success, and its text becomes the error
                            // message.
                            string = jsonObject.optString("Table")
                        }
                    } else if (jsonObject.has("dtException")) {
                        string = jsonObject.optJSONObject("dtException")
                            ?.optString("MessageInformation").trimOrEmpty()
                    } else {
                        // Without Table or dtException, the message comes from the localized
                        // server-error label rather than the body.
                        string = LabelHelper.getResourceLabel(R.string.ML_Msg_ServerError)
                        z = false
                    }
                    // On success the mapped contact is returned and the Message text is dropped.
                    // On failure only the message survives.
                    if (z) SuccessResult(formContact) else ErrorResult(string, "")
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            16 -> {
                receiver as FormRequestHandler
                try {
                    val jsonObject = JSONObject(json)
                    // Only the first row's uniqueId is read. A missing Table gives an empty array
                    // whose null first row throws, ending in the catch.
                    val string = (jsonObject.optJSONArray("Table") ?: JSONArray())
                        .optJSONObject(0).optString("uniqueId")
                    SuccessResult(string)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }

            // --- ThermostatRequestFactory receivers ---
            17 -> {
                receiver as ThermostatRequestFactory
                try {
                    val jsonObject = JSONObject(json)
                    // Any status other than "1" discards the server's Message and returns the
                    // fixed error text.
                    if (jsonObject.optString("Status") == "1") {
                        val string = jsonObject.optString("Message")
                        SuccessResult(string)
                    } else {
                        ErrorResult("Some Error Occurred", "")
                    }
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            18 -> {
                receiver as ThermostatRequestFactory
                try {
                    // getJSONArray, unlike optJSONArray, throws when Table is missing or not an
                    // array, so such bodies become error results.
                    val jsonArray = JSONObject(json).getJSONArray("Table")
                    val clickActions = ActivityTag.mapClickActions(jsonArray)
                    SuccessResult(clickActions)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            19 -> {
                receiver as ThermostatRequestFactory
                try {
                    val jsonArray = JSONObject(json).getJSONArray("Table")
                    // Kind 19 feeds the whole Table array to the campaign mapper.
                    val campaigns = CampaignMapper.mapCampaigns(jsonArray)
                    SuccessResult(campaigns)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            20 -> {
                receiver as ThermostatRequestFactory
                try {
                    // Parsing only checks that the body is a JSON object. The parsed value is
                    // discarded and the original string is returned.
                    JSONObject(json)
                    SuccessResult(json)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            21 -> {
                receiver as ThermostatRequestFactory
                try {
                    // Kinds 21, 22 and 23 pass the body through untouched, with no JSON check.
                    SuccessResult(json)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            22 -> {
                receiver as ThermostatRequestFactory
                try {
                    SuccessResult(json)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            23 -> {
                receiver as ThermostatRequestFactory
                try {
                    SuccessResult(json)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            24 -> {
                receiver as ThermostatRequestFactory
                try {
                    // Reads the first element of a top-level array. An empty array or a non-object
                    // first element throws and ends in the catch.
                    val jsonObject = JSONArray(json).getJSONObject(0) ?: JSONObject()
                    val tokens = RefreshTokenResult()
                    // Of the fields read from the element, only the refresh token is stored on the
                    // returned result.
                    tokens.refreshToken = jsonObject.optString("RefreshToken")
                        .trimOrEmpty()
                    val accessToken = jsonObject.optString("AccessToken").trimOrEmpty()
                    val loginToken = jsonObject.optString("LoginToken").trimOrEmpty()
                    SuccessResult(tokens)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            25 -> {
                receiver as ThermostatRequestFactory
                try {
                    // Expects a top-level object, and the result is "" when access_token is
                    // absent.
                    val string = JSONObject(json).optString("access_token")
                    SuccessResult(string)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }
            26 -> {
                receiver as ThermostatRequestFactory
                try {
                    val jsonObject = JSONArray(json).getJSONObject(0)
                    val locationResult =
                        Gson().fromJson(jsonObject.toString(), HoneywellAllLocationResult::class.java)
                    SuccessResult(locationResult)
                } catch (e: Exception) {
                    StringUtils.errorFromException(e, "Some Error Occurred", "")
                }
            }

            // --- ResponseParser2 receivers ---
            27 -> {
                receiver as ResponseParser2
                try {
                    val arrayList = ArrayList<Any?>()
                    // Peeks at the top-level value. A single object becomes a one-element list, an
                    // array yields one entry per element, and any other value leaves the list
                    // empty but still succeeds.
                    val nextValue = JSONTokener(json).nextValue()
                    when (nextValue) {
                        is JSONObject -> {
                            arrayList.add(BillingUtils.parseMasterData(JSONObject(json)))
                        }

                        is JSONArray -> {
                            val jsonArray = JSONArray(json)
                            var i = 0
                            val length = jsonArray.length()
                            while (i < length) {
                                // optJSONObject returns null for an element that is not an object,
                                // and that null is passed to the parser unchanged.
                                val jsonObject = jsonArray.optJSONObject(i)
                                val masterData = BillingUtils.parseMasterData(jsonObject)
                                arrayList.add(masterData)
                                i++
                            }
                        }
                    }
                    // Each call creates a new scope on the background dispatcher. Nothing waits on
                    // the launched job, so the insert may still be running after the result is
                    // returned.
                    val coroutineScope =
                        CoroutineScopes.create(AppDispatchers.background)
                    // The coroutine reads the same list instance that is returned in SuccessResult
                    // below.
                    coroutineScope.launch { insertItemList(arrayList as ArrayList<MasterData>) }
                    SuccessResult(arrayList)
                } catch (e: Exception) {
                    ErrorResult("Some Error Occurred", "")
                }
            }
            28 -> {
                receiver as ResponseParser2
                try {
                    // The parsed config bundle has several lists. Each non-empty one launches its
                    // own background write, with no ordering between those writes.
                    val appConfigBundle = AppUtils.parseAppConfig(JSONObject(json))
                    val names = appConfigBundle.names
                    if (names != null && names.size > 0) {
                        val coroutineScope =
                            CoroutineScopes.create(AppDispatchers.background)
                        coroutineScope.launch { ReplaceLabelsTask(names as ArrayList<GetUtilityData>).run() }
                    }
                    val urls = appConfigBundle.urls
                    val tag: String = "SplashParser"
                    // Builds a log line of the URL count, which reads "Metric : null" when urls is
                    // null.
                    val str: String? = "Metric : " + urls?.size
                    k_2.i(tag, str)
                    if (urls != null && urls.size > 0) {
                        // The index cache is cleared on the calling thread before the address save
                        // is launched, and only when urls is non-empty.
                        CacheRegistry.indexCache.clear()
                        val coroutineScope2 =
                            CoroutineScopes.create(AppDispatchers.background)
                        // The !! relies on the non-null check above, which read the same bundle
                        // property.
                        coroutineScope2.launch { SaveAddressesAction(appConfigBundle.urls!! as ArrayList<GetMetricSystemData>)() }
                    }
                    val labels = appConfigBundle.labels
                    if (labels != null) {
                        val size = labels.size
                        if (size > 0) {
                            // The version is reset and the pending list emptied synchronously
                            // whenever labels is non-empty, before the replace job below starts.
                            CacheRegistry.cacheVersion = 0
                            CacheRegistry.pendingList.clear()
                        }
                    }
                    val labels2 = appConfigBundle.labels
                    if (labels2 != null) {
                        val size2 = labels2.size
                        if (size2 > 0) {
                            val coroutineScope3 =
                                CoroutineScopes.create(AppDispatchers.background)
                            coroutineScope3.launch { replaceAuxEntries(appConfigBundle.labels!! as ArrayList<GetReadRightRoleData>) }
                        }
                    }
                    val codes = appConfigBundle.codes
                    if (codes != null && codes.size > 0) {
                        val coroutineScope4 =
                            CoroutineScopes.create(AppDispatchers.background)
                        coroutineScope4.launch { replaceValidationEntries(appConfigBundle.codes!! as ArrayList<GetBannerURLInfo>) }
                    }
                    val values = appConfigBundle.values
                    if (values != null && values.size > 0) {
                        val coroutineScope5 =
                            CoroutineScopes.create(AppDispatchers.background)
                        coroutineScope5.launch { insertTypedEntries(appConfigBundle.values!! as ArrayList<OutagePolygonTheme>) }
                    }
                    val types = appConfigBundle.types
                    if (types != null && types.size > 0) {
                        val coroutineScope6 =
                            CoroutineScopes.create(AppDispatchers.background)
                        coroutineScope6.launch { saveServiceAddresses(appConfigBundle.types!! as ArrayList<GetThemeConfiguration>) }
                    }
                    val stringPair = StringPair()
                    val str1: String? = "3"
                    stringPair.name = str1
                    // Stores a session pair whose name is the fixed key "3" and whose value is the
                    // module name looked up for it, or "" when the lookup gives null. This happens
                    // on every successful parse, even when every list was empty.
                    val moduleName = WireDecoders.getModuleName(stringPair.name).orEmpty()
                    stringPair.value = moduleName
                    SessionKeyUtil.save(stringPair)
                    // The bundle is returned while the launched writes may still be running.
                    SuccessResult(appConfigBundle)
                } catch (e: Exception) {
                    ErrorResult("Some Error Occurred", "")
                }
            }
            else -> {
                // Handles kind 29 and every unmatched kind.
                receiver as ResponseParser2
                try {
                    val arrayList = ArrayList<Any?>()
                    val jsonObject = JSONObject(json)
                    val filteredJsonArray = jsonObject.optJSONArray("Table")
                    val optJSONArray1 = filteredJsonArray
                    // A missing Table leaves the list empty, yet the session key, the label insert
                    // and the timestamp below still run.
                    if (optJSONArray1 != null) {
                        val length = optJSONArray1.length()
                        var i = 0
                        while (i < length) {
                            val labelData = AppHelper.parseLabelData(
                                optJSONArray1.optJSONObject(i)
                            )
                            arrayList.add(labelData)
                            i++
                        }
                    }
                    val set = StringPair()
                    // Uses the same session-key pattern as kind 28, but with the fixed key "8".
                    val moduleId: String = "8"
                    set.name = moduleId
                    val moduleName: String = WireDecoders.getModuleName(set.name).orEmpty()
                    set.value = moduleName
                    SessionKeyUtil.save(set)
                    // Called directly rather than in a launched coroutine, unlike the cache writes
                    // in kinds 27 and 28.
                    LabelHelper.insertMlLabels(arrayList as ArrayList<LabelData>)
                    val pattern: String = "MM/dd/yyyy hh:mm:ss"
                    val updatedAt: String = formatNowIst(pattern)
                    val moduleVersion: String = "multilingualupdate"
                    // The timestamp is written only after the label insert returns. If the insert
                    // throws, the preference keeps its old value and ErrorResult is returned, even
                    // though the session pair has already been saved.
                    PreferenceHelper.setPreference(
                        moduleVersion,
                        updatedAt
                    )
                    SuccessResult(arrayList)
                } catch (e: Exception) {
                    ErrorResult("Some Error Occurred", "")
                }
            }


        }
    }

    // Kind values (parser of the receiver):
    // 0: parseContactUsSubTopics (ServiceRequestHandler)
    // 1: parseTrackingData (ServiceRequestHandler)
    // 2: parseTrackingDetailData (ServiceRequestHandler)
    // 3: parseSavedFormData (ServiceRequestHandler)
    // 4: parseReopenServiceData (ServiceRequestHandler)
    // 5: parseDeleteFormData (ServiceRequestHandler)
    // 6: parsePreLoginForm (ServiceRequestHandler)
    // 7: parseSettingsData (SettingsHandler)
    // 8: parseSaveSettingsData (SettingsHandler)
    // 9: parseGarvaVioTemplate (FormRequestHandler)
    // 10: parseSavedTemplateResponseForPromotionId (FormRequestHandler)
    // 11: parseSubmitTemplateResponse (FormRequestHandler)
    // 12: parseCityStateZipCodeData (FormRequestHandler)
    // 13: parseSaveServiceRequestResponseData (FormRequestHandler)
    // 14: parseSaveConnectMeRequestResponseData (FormRequestHandler)
    // 15: parseSubmitServiceConnectMeRequestResponseData (FormRequestHandler)
    // 16: parseValidateAttachment (FormRequestHandler)
    // 17: parseSetThermostatData (ThermostatRequestFactory)
    // 18: parseHomeDevicesResponseData (ThermostatRequestFactory)
    // 19: parseCheckStateResponseData (ThermostatRequestFactory)
    // 20: parseGetUrlResponseData (ThermostatRequestFactory)
    // 21: parseEcobeePinResponseData (ThermostatRequestFactory)
    // 22: parseGetTokenHoneyResponseData (ThermostatRequestFactory)
    // 23: parseSaveRefreshTokenResponseData (ThermostatRequestFactory)
    // 24: parseHoneyWellTokensData (ThermostatRequestFactory)
    // 25: parseHoneyWellRefreshedTokens (ThermostatRequestFactory)
    // 26: parseHoneyWellAllLocationsData (ThermostatRequestFactory)
    // 27: parseMasterData (ResponseParser2)
    // 28: parseAllUrlData (ResponseParser2)
    // 29: parseMultilingual (ResponseParser2)
}
