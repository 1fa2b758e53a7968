/*
 * Turns a raw reply string into an ApiResponse, with the variant number fixed at construction
 * choosing one of eleven parse branches, so each instance acts as one (String) -> ApiResponse
 * function. invoke forwards every variant to parseResponse, where the real choice is made. Each
 * branch casts receiver to RequestRouter, then parses inside a try whose catch passes any
 * exception to StringUtils.errorResponse with "Some Error Occurred". Parsed data is wrapped in
 * SuccessResult, and variants 0, 5 and 6 also turn server-sent messages into ErrorResult.
 */
package app.faq3

import android.text.TextUtils
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.efficiency.report.ActivityTag
import app.efficiency.report.CompareResponseMapper
import app.efficiency.report.LabelPair
import app.ui.util.isValidText
import app.util.DbUtil
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONObject
import payment.location.DimensionSpec

/**
 * receiver is used only for the RequestRouter cast in each branch; any variant outside 0 to 9
 * reaches the else branch.
 */
class JsonResponseParser(private val receiver: Any, private val variant: Int) : (String) -> ApiResponse {

    /**
     * Every case, else included, makes the same call, so this switch alone never changes the
     * outcome.
     */
    override fun invoke(p1: String): ApiResponse = when (variant) {
        0 -> parseResponse(p1)
        1 -> parseResponse(p1)
        2 -> parseResponse(p1)
        3 -> parseResponse(p1)
        4 -> parseResponse(p1)
        5 -> parseResponse(p1)
        6 -> parseResponse(p1)
        7 -> parseResponse(p1)
        8 -> parseResponse(p1)
        9 -> parseResponse(p1)
        else -> parseResponse(p1)
    }

    // The variant picks which RequestRouter parse function this reference stands for.
    fun parseResponse(rawJson: String): ApiResponse {
        return when (variant) {
            0 -> {
                // The cast sits outside the try, so a receiver that is not a RequestRouter throws
                // ClassCastException to the caller instead of becoming an error result; the same
                // holds in every branch.
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val rootObj = JSONObject(rawJson)
                    val dataObj = rootObj.getJSONObject("Data")
                    // Success needs r1 to be a non-empty array, e.g. {"Data":{"r1":[{}]}}; the
                    // whole Data object, not just r1, goes to DbUtil.toFormSection, and a missing
                    // Data throws into the catch.
                    if (dataObj.has("r1") && dataObj.getJSONArray("r1").length() > 0) {
                        val tag = DbUtil.toFormSection(dataObj)
                        SuccessResult(tag)
                    } else if (!TextUtils.isEmpty(rootObj.optString("Message")) && rootObj.optString("Message") != "null") {
                        ErrorResult(rootObj.optString("Message"), "")
                    } else {
                        ErrorResult(LabelHelper.getResourceLabel(R.string.ML_No_Event_On_DR), "")
                    }
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            1 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    // The parsed object is discarded and only validates the text: "[1]" or "abc"
                    // reach the catch, while any JSON object text is returned unchanged.
                    JSONObject(rawJson)
                    SuccessResult(rawJson)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            2 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val result = ArrayList<Any>()
                    val rootObj = JSONObject(rawJson)
                    // When EfficiencyData is absent or not an array, optJSONArray gives null and
                    // the length() call throws into the catch.
                    val dataArr = rootObj.optJSONArray("EfficiencyData")
                    val len = dataArr.length()
                    var i = 0
                    while (i < len) {
                        val item = dataArr.optJSONObject(i)
                        val tag = ActivityTag.toActivity(item)
                        result.add(tag)
                        i++
                    }
                    SuccessResult(result)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            3 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val result = ArrayList<Any>()
                    val rootObj = JSONObject(rawJson)
                    // Same loop as variant 2 over addresstype;
                    // {"AccountType":"A","AccountTypeId":"1"} gives a LabelPair with first "A" and
                    // second "1", and missing keys give empty strings.
                    val dataArr = rootObj.optJSONArray("addresstype")
                    val len = dataArr.length()
                    var i = 0
                    while (i < len) {
                        val item = dataArr.optJSONObject(i)
                        val obj = LabelPair()
                        obj.first = item.optString("AccountType")
                        obj.second = item.optString("AccountTypeId")
                        result.add(obj)
                        i++
                    }
                    SuccessResult(result)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            4 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    // All reading of the reply is left to CompareResponseMapper.toViewsData; its
                    // exceptions also end in the catch.
                    val result = CompareResponseMapper.toViewsData(JSONObject(rawJson))
                    SuccessResult(result)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            5 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val obj = JSONObject(rawJson)
                    // optInt gives 0 when Status is missing, so only a Status of 1 succeeds;
                    // {"Status":0,"Message":"Denied"} yields ErrorResult("Denied", "") if
                    // isValidText accepts it, else the generic text.
                    if (obj.optInt("Status") == 1) {
                        SuccessResult(true)
                    } else if (isValidText(obj.optString("Message"))) {
                        ErrorResult(obj.optString("Message"), "")
                    } else {
                        ErrorResult("Some Error Occurred", "")
                    }
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            6 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val obj = JSONObject(rawJson)
                    // Same checks as variant 5, in the same order.
                    if (obj.optInt("Status") == 1) {
                        SuccessResult(true)
                    } else if (isValidText(obj.optString("Message"))) {
                        ErrorResult(obj.optString("Message"), "")
                    } else {
                        ErrorResult("Some Error Occurred", "")
                    }
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            7 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val root = JSONObject(rawJson)
                    // Only the first element of objEfficienncyLikeCount is used, and later ones
                    // are ignored.
                    val dataArr = root.optJSONArray("objEfficienncyLikeCount")
                    val item = dataArr.optJSONObject(0)
                    val tag = DimensionSpec.toLikeData(item)
                    SuccessResult(tag)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            8 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val rootObj = JSONObject(rawJson)
                    // The whole root object goes to ActivityTag.toItemGroup, unlike variant 2,
                    // which reads EfficiencyData itself.
                    val tag = ActivityTag.toItemGroup(rootObj)
                    SuccessResult(tag)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            9 -> {
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    // No parsing happens here, so the text is returned even when it is not JSON,
                    // unlike variant 1, which checks it first.
                    SuccessResult(rawJson)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
            else -> {
                // Any other variant, e.g. 10 or -1, takes this path, which matches variant 8.
                val handler = this.receiver as RequestRouter
                handler.javaClass
                try {
                    val rootObj = JSONObject(rawJson)
                    val tag = ActivityTag.toItemGroup(rootObj)
                    SuccessResult(tag)
                } catch (e: Exception) {
                    StringUtils.errorResponse(e, "Some Error Occurred", "")
                }
            }
        }
    }
}
