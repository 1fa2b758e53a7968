/*
 * Turns raw billing replies into ApiResponse values, either SuccessResult or ErrorResult, chosen
 * by the request's tag. The parseResponse override forwards to dispatch. Its when pairs each tag
 * with one inherited envelope helper (parseTaggedResponse, parseContentResponse or a parseResponse
 * overload) and a parser object bound to this handler. Tags with no branch get errorForStatusCode.
 * PRE_LOGIN_BILLING_AUTH is decoded inline instead. parseStatusResponse and
 * parseWalletPaymentResponse decode two other reply shapes; the private status parse is reachable
 * from outside only through the companion object.
 */
package api.wrapper

import com.pelnelio.intellismart.mgvcl.R
import app.core.base.ResponseErrors
import app.cache.sync.LabelHelper
import app.billing.Charge
import app.billing.CustomerInfo
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.ui.util.UiHelper
import app.ui.util.toIntOrDefault
import app.ui.util.trimOrEmpty

/**
 * Handles responses for [BillingFetcher] calls.
 *
 * Parses JSON → domain models for payments, bills, autopay, scheduled payments,
 * prepaid billing, level pay, direct debit, convenience fees, etc.
 */
class BillingRequestHandler : ResponseParser() {
    /**
     * The !! turns a null from dispatch into a NullPointerException instead of passing null on to
     * the caller.
     */
    override fun parseResponse(response: String, statusCode: Int, tag: String): ApiResponse =
        dispatch(response, statusCode, tag)!!

    /**
     * Tags must match the sender's strings exactly, including the space in CONVENIENCE FEE.
     * Several tags can share one branch, and any other tag falls to errorForStatusCode with the
     * HTTP code and body.
     */
    fun dispatch(body: String, code: Int, tag: String): ApiResponse? = when (tag) {
        "DELETE_AUTOPAY",
        "ENROLL_AUTOPAY" -> parseTaggedResponse(body, code, billingParser(13), "")
        "GET_ACH_TYPE" -> {
            // The name is fully qualified because the simple name ResponseParser here refers to
            // the imported base class api.base.ResponseParser.
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 3))
        }

        "GET_CURRENT_BILL" -> {
            parseResponse(body, code, ResponseParserFunction(this, 11))
        }

        "GET_AUTOPAY" -> {
            parseTaggedResponse(body, code, billingParser(12), "")
        }

        "CONVENIENCE FEE" -> {
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 11))
        }

        "RESEND_VERIFICATION_TEXT",
        "UN_ENROLLED_TEXT_TO_PAY",
        "SET_TEXT_TO_PAY" -> {
            parseResponse(body, code, ResponseParserFunction(this, 7))
        }

        "IS_CARD_EXPIRY_DATA" -> {
            // IS_CARD_EXPIRY_DATA is the tag that BillingFetcher.checkCardExpiry sends.
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 6))
        }

        "ONE_TIME_PAYMENT" -> {
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 4))
        }

        "MAX_AMOUNT_DATA" -> {
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 5))
        }

        "WALLET_PAYMENT" -> {
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 0))
        }

        "MAKE_PAYMENT" -> {
            parseContentResponse(body, code, api.wrapper.ResponseParser(this, 2))
        }

        "GET_SCHEDULED_PAYMENT_LIST" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 3), "")
        }

        "MAKE_SCHEDULED_PAYMENT" -> {
            // billingParser returns a function, so this call resolves to an inherited
            // three-argument parseResponse overload and does not recurse into the override above.
            parseResponse(body, code, billingParser(8))
        }

        "CANCEL_SCHEDULED_PAYMENT" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 4), "")
        }

        "GET_BANNER_DATA" -> {
            parseResponse(body, code, ResponseParserFunction(this, 2))
        }

        "GET_BANNERS" -> {
            parseResponse(body, code, billingParser(11))
        }

        "GET_E_BILL" -> {
            parseResponse(body, code, ResponseParserFunction(this, 5))
        }

        "GET_BILLING_DETAIL_PREPAID" -> {
            parseResponse(body, code, ResponseParserFunction(this, 14))
        }

        "GET_PREPAID_BILL" -> {
            // GET_PREPAID_BILL is the tag that BillingFetcher.fetchPrepaidBill sends.
            parseResponse(body, code, ResponseParserFunction(this, 13))
        }

        "GET_PAYMENT_DETAILS_PREPAID" -> {
            parseResponse(body, code, ResponseParserFunction(this, 15))
        }

        "GET_METER_STATUS" -> {
            parseResponse(body, code, ResponseParserFunction(this, 8))
        }

        "GET_BILLING_POPUP_DETAILS" -> {
            parseResponse(body, code, billingParser(15))
        }

        "SET_BILLING_INFO" -> {
            parseResponse(body, code, billingParser(7))
        }

        "PAYMENT_LOCATION" -> {
            parseResponse(body, code, billingParser(18))
        }

        "GET_CURRENT_BILL_PDF" -> {
            parseResponse(body, code, ResponseParserFunction(this, 12))
        }

        "GET_BUDGET_MY_BILL_DATA" -> {
            parseResponse(body, code, billingParser(28))
        }

        "SET_BUDGET_MY_BILL_DATA" -> {
            parseResponse(body, code, billingParser(27))
        }

        "GET_DIRECT_DEBIT" -> {
            parseResponse(body, code, billingParser(26))
        }

        "BILLING_QUERIES" -> {
            parseResponse(body, code, billingParser(14))
        }

        "PAYMENT_EXTENSION" -> {
            parseResponse(body, code, billingParser(19))
        }

        "GET_BILL_SUMMARY" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 0), "")
        }

        "GET_BILL_SUMMERY" -> {
            parseTaggedResponse(body, code, billingParser(29), "")
        }

        "VALIDATE_ATTACHMENT" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 9), "")
        }

        "PRE_LOGIN_BILLING_AUTH" -> {
            // Success needs two checks to pass: the HTTP code must be in 200..299, and so must the
            // body's status_code string after toIntOrDefault.
            if (code in 200..299) {
                try {
                    val jsonResp = JSONObject(body)
                    val statusCode = jsonResp.optString("status_code").toIntOrDefault()
                    if (statusCode in 200..299) {
                        val resultNew = if (jsonResp.has("result")) {
                            // The body is parsed a second time to read the result. A missing
                            // result object or missing array gives "{}", but an empty array makes
                            // get(0) throw, which lands in the catch.
                            JSONObject(body).optJSONObject("result")
                                ?.optJSONArray("objOneTimePaymentVerificationResponse")
                                ?.get(0)?.toString() ?: "{}"
                        } else {
                            "{}"
                        }
                        // CustomerInfo is built from the first array element, or from an empty
                        // object when none was found.
                        SuccessResult(CustomerInfo.CREATOR.fromJson(JSONObject(resultNew)))
                    } else {
                        // optString gives "" for a missing key, so the top-level message is used
                        // only when there is no error object at all. For example,
                        // {"status_code":"401","message":"M"} gives ErrorResult("M").
                        val jsonErrorMsg = jsonResp.optJSONObject("error")
                            ?.optString("message")
                            ?: jsonResp.optString("message")
                        ErrorResult(jsonErrorMsg, "")
                    }
                } catch (e: Exception) {
                    // Reached when extracting the result or parseRegenerateSession throws. The
                    // body is parsed again only to read its message. A body that is not JSON
                    // gives the message for the HTTP code.
                    val jsonResp = runCatching { JSONObject(body) }.getOrNull()
                    // When the body is JSON, optString still yields "" for an absent message, so
                    // the error text can be empty rather than the HTTP code's message.
                    val jsonErrorMsg = jsonResp?.optJSONObject("error")
                        ?.optString("message")
                        ?: jsonResp?.optString("message")
                    ErrorResult(jsonErrorMsg ?: messageForCode(code), "")
                }
            } else {
                // Non-2xx replies use the same lookup, error.message first and then message.
                try {
                    val jsonResp = JSONObject(body)
                    val jsonErrorMsg = jsonResp.optJSONObject("error")
                        ?.optString("message")
                        ?: jsonResp.optString("message")
                    ErrorResult(jsonErrorMsg, "")
                } catch (e: Exception) {
                    ErrorResult(messageForCode(code), "")
                }
            }
        }

        "PRE_LOGIN_PAYMENTS" -> {
            parseTaggedResponse(body, code, billingParser(17), "")
        }
        "LEVEL_PAY" -> {
            parseResponse(body, code, billingParser(21))
        }

        "LEVEL_PAY_ENROLL" -> {
            parseResponse(body, code, billingParser(23))
        }

        "GET_LEVEL_PAY_ACT_BILL" -> {
            parseResponse(body, code, billingParser(22))
        }

        "GET_LEVEL_PAY_STATUS" -> {
            parseResponse(body, code, billingParser(24))
        }

        "LEVEL_PAY_UN_ENROLL" -> {
            parseResponse(body, code, billingParser(25))
        }

        "GET_PAYMENT_CUSTOMER_DETAILS" -> {
            parseResponse(body, code, ResponseParserFunction(this, 16))
        }

        "GET_PREPAID_HISTORY_DATA" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 1), "")
        }

        "GET_TEXT_TO_PAY" -> {
            parseResponse(body, code, ResponseParserFunction(this, 6))
        }

        "GET_NET_CONFIGURE_BILLING" -> {
            parseTaggedResponse(body, code, billingParser(10), "")
        }

        "GET_BILL_HISTORY" -> {
            parseTaggedResponse(body, code, billingParser(9), "")
        }

        "DASHBOARD_BILL_COMPARISION" -> {
            parseTaggedResponse(body, code, billingParser(20), "")
        }

        "GET_TRANSACTION_DATA" -> {
            parseTaggedResponse(body, code, ResponseParserFunction(this, 10), "")
        }

        else -> errorForStatusCode(code, body)
    }

    /** A parser of app.drawable.ResponseParser bound to this handler, in the form the envelopes take. */
    private fun billingParser(kind: Int): (String?) -> ApiResponse =
        { app.drawable.ResponseParser(this, kind).invoke(it) as ApiResponse }

    /** Handles top-level "Status"/"Message" JSON */
    private fun parseStatusResponse(response: String): ApiResponse = try {
        // nextValue tells an object from an array. An object is re-parsed from the whole string,
        // an array gives its first element, and anything else (including an empty array) leaves
        // statusObject null.
        val jsonObject = JSONTokener(response).nextValue()
        val statusObject = if (jsonObject is JSONObject) {
            JSONObject(response)
        } else if (jsonObject is JSONArray && jsonObject.length() > 0) {
            jsonObject.getJSONObject(0)
        } else {
            null
        }
        // Only a Status of 1 counts as success. The Message passes through trimOrEmpty into the
        // unit of a new Charge, so {"Status":"1","Message":"Done"} yields a Charge with unit
        // "Done".
        val status = statusObject?.optString("Status").toIntOrDefault()
        if (status == 1) {
            val responseText = statusObject?.optString("Message").trimOrEmpty()
            SuccessResult(Charge().apply { unit = responseText })
        } else {
            // With a null statusObject, this !! throws, and the catch below returns the generic
            // error instead.
            ErrorResult(statusObject?.optString("Message")!!, "")
        }
    } catch (e: Exception) {
        // Any parse failure or thrown null is mapped by ResponseErrors.fromException, using the
        // fallback text given here.
        ResponseErrors.fromException(e, "Some Error Occurred", "")
    }

    /** Handles "status" JSON */
    fun parseWalletPaymentResponse(response: String, tag: String): ApiResponse = try {
        val jsonResp = JSONObject(response)
        // Success here is a body status of 200, unlike the Status of 1 that parseStatusResponse
        // expects.
        val status = jsonResp.optString("status").toIntOrDefault()
        if (status == 200) {
            val charge = app.billing5.ResponseParser.parsePayment(jsonResp)
            // The caller's tag is set on the result in both the success and the error outcome.
            SuccessResult(charge).also { it.tag = tag }
        } else {
            // For the tag SCM001, the error text does not come from the reply. The label's text
            // lastPaymentAmount is replaced by the parsed rate formatted through
            // UiHelper.formatNumber with 2, and duration by 12 hours, both matched ignoring case.
            val responseText = if (tag == "SCM001") {
                val charges = app.billing5.ResponseParser.parsePayment(jsonResp).rate
                LabelHelper.getResourceLabel(R.string.ML_Msg_GetLastPayment)
                    .replace("lastPaymentAmount", UiHelper.formatNumber(2, charges), true)
                    .replace("duration", "12 hours", true)
            } else {
                // Other tags use the reply's responseText, which optString returns as "" when the
                // key is absent.
                jsonResp.optString("responseText")
            }
            ErrorResult(responseText, "").also { it.tag = tag }
        }
    } catch (e: Exception) {
        ResponseErrors.fromException(e, "Some Error Occurred", "")
    }

    /**
     * Needed because the instance parseStatusResponse is private; the caller supplies the handler
     * whose method runs.
     */
    companion object {
        /** The status parse of [handler], for the parsers bound to it. */
        fun parseStatusResponse(handler: BillingRequestHandler, response: String): ApiResponse =
            handler.parseStatusResponse(response)
    }
}
