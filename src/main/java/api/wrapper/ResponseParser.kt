/*
 * Turns raw response text into an ApiResponse, choosing the parsing routine by the kind number
 * given at construction. Kinds 0, 2 and 4 hand the body to the receiver's wallet payment parser.
 * The rest parse JSON here and wrap the outcome in SuccessResult or ErrorResult, several of them
 * treating an integer status field of 1 as success. p1 is the response body, and p2 is attached to
 * many results as their tag. In the kinds that parse here, exceptions become error results, except
 * kind 9, which yields an empty list.
 */
package api.wrapper

import app.model.contact.PaymentProfile
import app.model.contact.PaymentProfileCreator

import app.billing.MinMaxAmount

import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult

import app.efficiency.report.EfficiencyData
import app.collections.ListUtils
import app.util.StringUtils
import app.core.base.ResponseErrors
import app.billing5.AppHelper
import app.billing5.CustomerRecordParser

import comparators.IndexComparator

import org.json.JSONArray
import org.json.JSONObject

import util.StringHelper

// Each kind parses one type of response on behalf of the bound receiver.
class ResponseParser(private val receiver: Any, private val kind: Int) : (String?, String?) -> ApiResponse {
    override fun invoke(p1: String?, p2: String?): ApiResponse {
        return parse(p1,p2)
    }

    fun parse(p1: String?, p2: String?): ApiResponse {
        when (kind) {
            0 -> {
                // p1 must be non-null: a null body throws NullPointerException outside any try,
                // while a null p2 is passed on as an empty string. The receiver must be a
                // BillingRequestHandler or the cast throws.
                return (receiver as BillingRequestHandler).parseWalletPaymentResponse(p1!!, p2.orEmpty())
            }

            1 -> {
                try {
                    // Malformed text throws here and is turned into an error result tagged with
                    // p2.
                    val data = CustomerRecordParser.parse(JSONObject(p1))
                    return SuccessResult(data)
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "").apply {
                        this.tag = p2
                    }
                }
            }

            2 -> {
                return (receiver as BillingRequestHandler).parseWalletPaymentResponse(p1!!, p2.orEmpty())
            }

            3 -> {
                val list = ArrayList<Any?>()
                try {
                    val arr = JSONArray(p1)
                    for (i in 0 until arr.length()) {
                        // optJSONObject gives null for entries that are not objects, so
                        // parseNameValue receives null for them; the list keeps one entry per
                        // array element, in order.
                        list.add(AppHelper.parseNameValue(arr.optJSONObject(i)))
                    }
                    return SuccessResult(list)
                } catch (e: java.lang.Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "").apply {
                        this.tag = p2
                    }
                }
            }

            4 -> {
                return (receiver as BillingRequestHandler).parseWalletPaymentResponse(p1!!, p2.orEmpty())

            }

            5 -> {
                try {
                    val js = JSONObject(p1)
                    val res = StringHelper.parseIntOrDefault(0, js.optString("status"))
                    // Only status 1 is success; any other value yields an ErrorResult carrying the
                    // message field.
                    if (res == 1) {
                        // Absent fields default to false and 0.0, so a success response without
                        // limits gives a minimum and maximum of 0.0.
                        val isMaxAmount = js.optBoolean("isMaxAmount", false)
                        val maxAmount = js.optDouble("maxAmount", 0.0)
                        val minAmount = js.optDouble("minAmount", 0.0)
                        val message = StringHelper.trimOrEmpty(js.optString("message"))
                        val minMaxModel = MinMaxAmount(
                            isMaxAmount = isMaxAmount,
                            maxAmount = maxAmount,
                            minAmount = minAmount,
                            message = message
                        )
                        return SuccessResult(minMaxModel).apply { this.tag = p2 }
                    } else {
                        // This error, like the catch below, carries no p2 tag, while the success
                        // result does.
                        return ErrorResult(js.optString("message"), "")
                    }
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "")
                }
            }

            6 -> {
                try {
                    val js = JSONObject(p1)
                    val res = StringHelper.parseIntOrDefault(0, js.optString("status"))
                    // Both 0 and 1 count as success, and the Boolean is true only for 0: status 0
                    // gives SuccessResult(true) and status 1 gives SuccessResult(false); other
                    // values error with responseText.
                    if (res == 1 || res == 0) {
                        return SuccessResult(res == 0)
                    } else {
                        return ErrorResult(js.optString("responseText"), "").apply {
                            this.tag = p2
                        }
                    }
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "")
                }
            }

            7 -> {
                try {
                    val js = JSONObject(p1)
                    val res = StringHelper.parseIntOrDefault(0, js.optString("status"))
                    if (res == 1) {
                        val data = EfficiencyData.fromJson(js)
                        return SuccessResult(data).apply {
                            this.tag = p2
                        }
                    } else {
                        // Failure reads the capitalised Message key, unlike kind 5, which reads
                        // message.
                        return ErrorResult(js.optString("Message"), "").apply {
                            this.tag = p2
                        }
                    }
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "")
                }
            }

            8 -> {
                try {
                    val js = JSONObject(p1!!)
                    return SuccessResult(PaymentProfileCreator.fromJson(js))
                } catch (e: java.lang.Exception) {
                    // Failures become a fixed-message ErrorResult rather than one built from the
                    // exception.
                    return ErrorResult("Some Error Occurred", "").apply {
                        this.tag = p2
                    }
                }
            }

            9 -> {
                try {
                    val p0 = JSONArray(p1)
                    val profiles = arrayListOf<PaymentProfile>()
                    // The range 0..length also visits one index past the end; opt returns null
                    // there, so the is-check skips it just as it skips non-object entries.
                    for (i in 0..p0.length()) {
                        if (p0.opt(i) is JSONObject) {
                            p0.optJSONObject(i).let {
                                profiles.add(PaymentProfileCreator.fromJson(it))
                            }
                        }
                    }
                    // Lists of zero or one profile stay as parsed; longer ones are sorted by
                    // IndexComparator 18 and then by IndexComparator 19.
                    if (profiles.size > 1) {
                        ListUtils.sortWith(profiles, IndexComparator(18))
                    }
                    if (profiles.size > 1) {
                        ListUtils.sortWith(profiles, IndexComparator(19))
                    }
                    return SuccessResult(profiles)
                } catch (e: Exception) {
                    // Any failure, such as text that is not a JSON array, discards the profiles
                    // parsed so far and returns an empty success list.
                    val profiles = arrayListOf<PaymentProfile>()
                    return SuccessResult(profiles)
                }
            }

            10 -> {
                try {
                    // The body is trimmed before parsing; any failure yields an untagged
                    // fixed-message error.
                    val js = StringHelper.trimOrEmpty(p1)
                    val js1 = JSONObject(js)
                    return SuccessResult(PaymentProfileCreator.fromJson(js1))
                } catch (e: java.lang.Exception) {
                    return ErrorResult("Some Error Occurred", "")
                }
            }

            11 -> {
                try {
                    val js = JSONObject(p1)
                    val res = StringHelper.parseIntOrDefault(0, js.optString("status"))
                    return if (res == 1) {
                        // On success the payload is the responseText string, which optString
                        // returns as empty when the key is absent.
                        SuccessResult(js.optString("responseText"))
                    } else {
                        ErrorResult(js.optString("Message"), "").apply {
                            this.tag = p2
                        }
                    }
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "").apply {
                        this.tag = p2
                    }
                }
            }

            else -> {
                // Any kind above 11 or below 0 lands here; it parses like kind 7, except that the
                // success result carries no tag.
                try {
                    val js = JSONObject(p1)
                    val res = StringHelper.parseIntOrDefault(0, js.optString("status"))
                    return if (res == 1) {
                        val data = EfficiencyData.fromJson(js)
                        SuccessResult(data)
                    } else {
                        ErrorResult(js.optString("Message"), "").apply {
                            this.tag = p2
                        }
                    }
                } catch (e: Exception) {
                    return ResponseErrors.fromException(e, "Some Error Occurred", "").apply {
                        this.tag = p2
                    }
                }
            }
        }
    }
}
