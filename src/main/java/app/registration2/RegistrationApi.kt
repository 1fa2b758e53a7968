/*
 * Parses the answers to the registration calls. handleRequest picks a parser by request type. The
 * form, the account lookup and OTP verification go through parseTyped, which builds objects from
 * the Data block, while the other calls get only the status and message from parseResponse.
 * readList and readSections turn JSON arrays into lists for the form, and unknown request types
 * fall to errorForStatusCode.
 */
package app.registration2

import api.base.ResponseParser
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.util.StringUtils
import app.ui.util.parseIntOrDefault
import org.json.JSONArray
import org.json.JSONObject
import app.callbacks2.PhoneType
import app.callbacks2.SecurityQuestion
import app.efficiency.report.GasAndWeatherMapper
import app.registration.AccountInfo
import app.registration.FormSection
import app.registration.RegistrationFormData

class RegistrationApi : ResponseParser() {

    /**
     * Status 1 means success, with Message as the data. Any other value, including a missing or
     * unreadable Status read as 0, gives an ErrorResult carrying Message and the status as
     * statusCode. Malformed JSON gives the generic error instead of throwing.
     */
    private fun parseResponse(json: String): ApiResponse =
        try {
            val jsonObject = JSONObject(json)
            val statusStr = jsonObject.optString("Status")
            val status = parseIntOrDefault(0,statusStr)

            if (status == 1) {
                SuccessResult(jsonObject.optString("Message"))
            } else {
                // For example, Status "3" with Message "Taken" yields an ErrorResult with message
                // Taken and statusCode 3.
                ErrorResult(jsonObject.optString("Message"), "").apply {
                    statusCode = parseIntOrDefault(0,jsonObject.optString("Status"))
                }
            }
        }catch (e: Exception){
            StringUtils.errorFromException(e,"Some Error Occurred", "")
        }

    /**
     * Only the attachment check uses parseTaggedResponse, with an empty tag; the rest go through
     * ResponseParser.parseResponse with the raw result and the response code.
     */
    override fun handleRequest(
        result: String,
        responseCode: Int,
        requestType: String,
    ): ApiResponse =
        when(requestType) {
            "GET_REGISTRATION_FORM" -> ResponseParser.parseResponse(result, responseCode) { parseTyped(requestType, it) }
            "VALIDATE_USER_ACCOUNT" -> ResponseParser.parseResponse(result, responseCode) { parseTyped(requestType, it) }
            "VALIDATE_REGISTRATION_ATTACHMENT" -> parseTaggedResponse(result, responseCode, { parseResponse(it) }, "")
            "SET_CUSTOMER_REGISTRATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "VERIFY_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseTyped(requestType, it) }
            "RESEND_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            "CREATE_OTP_FOR_AUTHENTICATION" -> ResponseParser.parseResponse(result, responseCode) { parseResponse(it) }
            else -> errorForStatusCode(responseCode, result)
        }


    /**
     * The answers that the registration view model reads as objects: the form as
     * RegistrationFormData, the account lookup as AccountInfo, a verified code as true. Each is
     * read from "Data" of a successful answer; any other answer stays as parseResponse gives it.
     */
    private fun parseTyped(requestType: String, json: String): ApiResponse {
        // JSON that fails to parse comes back from here as an error, so the second parse below
        // only sees text that already parsed once.
        val response = parseResponse(json)
        if (response !is SuccessResult) return response
        // A missing Data block becomes an empty object, so each field then takes its opt default:
        // false, an empty string, 0 or an empty list.
        val data = JSONObject(json).optJSONObject("Data") ?: JSONObject()
        // handleRequest routes only three types here, so the else branch serves
        // VERIFY_OTP_FOR_AUTHENTICATION.
        return when (requestType) {
            "GET_REGISTRATION_FORM" -> SuccessResult(RegistrationFormData(
                readSections(data.optJSONArray("RegistrationForm")),
                readList(data.optJSONArray("SecurityQuestions")) {
                    SecurityQuestion(it.optString("SecurityQuestion"), it.optInt("SecurityQuestionId"), it.optString("ControlId"))
                },
                readList(data.optJSONArray("PhoneTypes")) { PhoneType(it.optInt("MasterCode"), it.optString("TypeName")) },
                data.optBoolean("IsRegistrationMFA"),
                data.optString("OTPCommunicationModeForRegistration")
            ))
            "VALIDATE_USER_ACCOUNT" -> SuccessResult(AccountInfo().apply {
                isValid = data.optBoolean("IsValid")
                number = data.optString("AccountNumber")
                accountType = data.optString("AccountType")
                customerId = data.optString("CustomerId")
                email = data.optString("EmailID")
                phone = data.optString("PhoneNumber")
                mobile = data.optString("MobileNumber")
                altEmail = data.optString("AlternateEmailID")
                altPhone = data.optString("AlternatePhoneNumber")
            })
            else -> SuccessResult(true)
        }
    }

    private fun <T> readList(array: JSONArray?, read: (JSONObject) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        // A null array gives zero turns, so the !! is reached only with an array. Elements that
        // are not objects are read from an empty object, so [{...}, 5] still yields two items.
        for (i in 0 until (array?.length() ?: 0)) list.add(read(array!!.optJSONObject(i) ?: JSONObject()))
        return list
    }

    /** Sections in the form of res/raw/registration_form_new.json, read as RegistrationStateObserver reads that file. */
    private fun readSections(array: JSONArray?): ArrayList<FormSection> = readList(array) { json ->
        FormSection().apply {
            // The raw section object is kept beside the mapped fields.
            this.json = json
            // Each entry of the section's data array becomes a field through
            // GasAndWeatherMapper.map.
            fields = readList(json.optJSONArray("data")) { GasAndWeatherMapper.map(it) }
        }
    }

}
