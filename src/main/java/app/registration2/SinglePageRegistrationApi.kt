/*
 * Sends the single-page registration requests and parses their answers with RegistrationApi.
 * registrationRequest adds the sign-up and validate-only keys to a copy of the caller's attributes
 * and forwards them to validateSinglePageRegistration. That method merges them with device info
 * and fixed flags into one body for sendRequest. createParser supplies the parser through a
 * LazyProvider.
 */
package app.registration2

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.ui.util.AppUtils
import pinning.ResultCallback

class SinglePageRegistrationApi(callback: ResultCallback) : ApiRequestSender(callback){
    private val apiProvider = LazyProvider(RegistrationApiFactory)

    fun validateSinglePageRegistration(
        reqType: String?,
        mainAttrs: HashMap<String, Any>,
        loginMode: Int,
        isForgotUsername: Boolean = false,
        isCreateAuthCode: Boolean = false,
        isResendAuthCode: Boolean = false,
        isVerifyAuthCode: Boolean = false,
        amp_AuthenticationType: Int = 0,
        token: String = "",
        ismobile: String? = "",
        isRegistration: Boolean = false,
        isEKYC: Int = 0,
        showOptionalFields: String = "0",
    ){
        val jsonObject = HashMap<String, Any?>()
        val fileMap: HashMap<String, String> = HashMap()
        val contentTypeMap: HashMap<String, String> = HashMap()
        // Written first, so a CustomerType key in the device info or in mainAttrs overwrites it.
        // The flags written after the loop instead override same-named caller keys.
        jsonObject["CustomerType"] = loginMode.toString()
        jsonObject.putAll(AppUtils.getDeviceInfoMap())
        for ((key, value) in mainAttrs) {
            // Exact, case-sensitive match: only UtilityAccountNumber is also copied as text into
            // fileMap and contentTypeMap, and it still goes into the body as well.
            if (key.equals("UtilityAccountNumber")) {
                contentTypeMap[key] = value.toString()
                fileMap[key] = value.toString()
            }
            jsonObject[key] = value
        }
        jsonObject["CreateAuthCode"] = isCreateAuthCode
        jsonObject["ResendAuthCode"] = isResendAuthCode
        jsonObject["VerifyAuthCode"] = isVerifyAuthCode
        jsonObject["Token"] = token
        jsonObject["AuthenticationType"] = amp_AuthenticationType

        jsonObject["IsForgotUsername"] = isForgotUsername
        jsonObject["ContactType"] = 2
        // LoginMode is always the string 1, whatever loginMode is; the loginMode argument only
        // reaches CustomerType.
        jsonObject["LoginMode"] = "1"
        jsonObject["ismobile"] = ismobile
        // Sent by the registration form only (resend of its code).
        if (isRegistration) {
            // registrationRequest never sets isRegistration, so its requests carry none of these
            // three keys.
            jsonObject["IsRegistration"] = true
            jsonObject["IsEKYC"] = isEKYC
            jsonObject["ShowOptionalFields"] = showOptionalFields
        }

        sendRequest(
            "https://api.utility.example/Services/Registration/ValidateSinglePageRegistration",
            reqType,
            jsonObject,
            null,
            null,
            false,
            fileMap,
            contentTypeMap,
            false
        )
    }

    /**
     * The form's requests through ValidateSinglePageRegistration: the OTP flags, the registration
     * type as AuthenticationType and the entered code as Token. OcsSignUp says whether the
     * optional fields were offered, ValidateOnly whether the account is only checked.
     */
    fun registrationRequest(
        reqType: String?,
        mainAttrs: HashMap<String, Any>,
        loginMode: Int,
        isOtpCreate: Boolean = false,
        isOtpResend: Boolean = false,
        isOtpVerify: Boolean = false,
        registrationTypeCode: Int = 0,
        authCode: String = "",
        validateOnly: Boolean = false,
        ocsSignUp: String = "0",
    ) {
        // Copied so the caller's map is not changed; an OcsSignUp or ValidateOnly key already in
        // it is replaced by the parameters.
        val attrs = HashMap<String, Any>(mainAttrs)
        attrs["OcsSignUp"] = ocsSignUp
        attrs["ValidateOnly"] = validateOnly
        // Parameters not passed keep their defaults, so these requests send IsForgotUsername as
        // false and an empty ismobile.
        validateSinglePageRegistration(
            reqType, attrs, loginMode,
            isCreateAuthCode = isOtpCreate,
            isResendAuthCode = isOtpResend,
            isVerifyAuthCode = isOtpVerify,
            amp_AuthenticationType = registrationTypeCode,
            token = authCode
        )
    }

    override fun createParser(): ResponseParser{
        // The RegistrationApi made by RegistrationApiFactory through apiProvider.
        return apiProvider.get() as ResponseParser
    }
}
