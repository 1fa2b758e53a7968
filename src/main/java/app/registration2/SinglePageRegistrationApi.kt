package app.registration2

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.ui.util.AppUtils
import pinning.ResultCallback

class SinglePageRegistrationApi(callback: ResultCallback) : ApiRequestSender(callback){
    private val apiProvider = LazyProvider(RegistrationApiFactory)

    /**
     * Entries are written in order: device info, then mainAttrs, then the fixed flags. So
     * mainAttrs can override CustomerType and device fields, and the fixed keys below always
     * override mainAttrs.
     */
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
        jsonObject["CustomerType"] = loginMode.toString()
        jsonObject.putAll(AppUtils.getDeviceInfoMap())
        for ((key, value) in mainAttrs) {
            // Only this exact, case-sensitive key is also sent in fileMap and contentTypeMap, and
            // it still stays in the body.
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
        // This is always "1". The loginMode argument is sent only as CustomerType.
        jsonObject["LoginMode"] = "1"
        jsonObject["ismobile"] = ismobile
        // Sent by the registration form only (resend of its code).
        if (isRegistration) {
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

    override fun createParser(): ResponseParser{
        // The cast holds because RegistrationApiFactory only returns RegistrationApi.
        return apiProvider.get() as ResponseParser
    }
}
