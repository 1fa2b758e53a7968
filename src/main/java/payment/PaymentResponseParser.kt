/*
 * Turns payment API answers into ApiResponse results, choosing how to parse by the request tag
 * passed as errorCode. Most tags go to ResponseParser.parseResponse or parseContentResponse with a
 * numbered parser function. The payment-plan tags go through planAnswer, which checks Status
 * first. The auth-token tag is read here directly. Any other tag is treated as an error and its
 * body is searched for a server message.
 */
package payment

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.ResponseParserFunction
import app.billing.Invoices
import app.billing5.AppHelper2
import app.model.contact.BankRoutingCreator
import app.model.contact.TokenHolder
import app.parser.ContentParserFunction
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import org.json.JSONArray
import org.json.JSONObject

class PaymentResponseParser : ResponseParser() {

    override fun parseResponse(body: String, statusCode: Int, errorCode: String): ApiResponse {
        k_2.m("PaymentParser", "parseApiResponseError : $errorCode")
        return when (errorCode) {
            "GET_PAYMENT_METHOD_FOR_PAYMENT_PLAN" -> ResponseParser.parseResponse(body, statusCode, ResponseParserFunction(this, 14))
            "SAVE_PAYMENT_PLAN", "GENERATE_BILL_SCHEDULE", "GET_CUSTOMER_PAYMENT_PLAN", "UPDATE_PAYMENT_METHOD_FOR_PAYMENT_PLAN" -> ResponseParser.parseResponse(body, statusCode) {
                // On success this yields an Invoices whose options are parsed row by row from the
                // Data array, and a missing Data array gives an empty list. For example, a Data
                // array holding two objects gives two plans.
                planAnswer(it) { answer -> val rows = answer.optJSONArray("Data") ?: JSONArray(); Invoices().apply { options = ArrayList((0 until rows.length()).map { i -> AppHelper2.parsePaymentPlan(rows.optJSONObject(i)) }) } }
            }
            "CANCEL_PAYMENT_PLAN" -> ResponseParser.parseResponse(body, statusCode) { planAnswer(it) { data -> data.optString("Message") } }
            "GET_UNPAID_BILLS" -> ResponseParser.parseResponse(body, statusCode, ResponseParserFunction(this, 17))
            "GET_ROUTING_NUMBER" -> ResponseParser.parseResponse(body, statusCode) { SuccessResult(BankRoutingCreator.fromJson(JSONObject(it))) }
            "GET_PAYMENT_METHOD_TAG" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 9))
            "GET_PAYMENT_PROFILE_BY_TOKEN" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 10))
            "ADD_WALLET_PROFILE" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 7))
            "GET_DEFAULT_PROFILE" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 8))
            "UPDATE_DEFAULT_CARD_TAG" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 11))
            "UPDATE_PAYMENT_METHOD_TAG" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 12))
            "DELETE_CREDIT_CARD_TAG" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 11))
            "UPDATE_CREDIT_CARD_TAG" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 11))
            "ADD_PAYMENT_METHOD_BANK" -> parseContentResponse(body, statusCode, ContentParserFunction(this, 11))
            "GET_AUTHTOKEN_TAG" -> {
                // There is no try here, so a body that is not a JSON object throws JSONException
                // out of parseResponse.
                val `obj` = JSONObject(body)
                if (`obj`.has("access_token")) {
                    val token = TokenHolder()
                    token.token = ""
                    val currentTimeMillis = System.currentTimeMillis()
                    val token2 = `obj`.optString("access_token")
                    val optString = `obj`.optString("token_type")
                    val seconds = `obj`.optLong("expires_in", 3600L)
                    // Only the access_token value is stored, and the answer succeeds whenever the
                    // key exists, even if its value is empty.
                    token.token = token2
                    SuccessResult(token)
                } else {
                    ErrorResult("Token not received", "")
                }
            }
            else -> {
                k_2.m("PaymentParser", "CHeck for payment error")
                try {
                    // For example, {"Error":{"Message":" Card declined "}} yields an ErrorResult
                    // carrying the trimmed text. A body with no such message, or one that is not
                    // JSON, falls back to errorForStatusCode with the status code and body.
                    val optJSONObject = JSONObject(body).optJSONObject("Error")
                    val optString2 = trimOrEmpty(optJSONObject?.optString("Message"))
                    if (isValidText(optString2)) ErrorResult(optString2) else ResponseParser.errorForStatusCode(statusCode, body)
                } catch (e: Exception) {
                    ResponseParser.errorForStatusCode(statusCode, body)
                }
            }
        }
    }

    /** The plan calls' answers: Status 1 gives what read takes from it, else the server's Message as the error. */
    private fun planAnswer(body: String, read: (JSONObject) -> Any): ApiResponse {
        // optString turns a numeric Status into text, so Status 1 and "1" both succeed. Any other
        // Status, or none, returns the server's Message as the error.
        val answer = JSONObject(body)
        return if (answer.optString("Status") == "1") SuccessResult(read(answer)) else ErrorResult(answer.optString("Message"), "")
    }
}
