/*
 * Sends a request to create a two-factor authentication token for a user through the inherited
 * sendWithFiles. The response parser this sender uses is the TwoFactorParser held by apiLazy,
 * which createParser returns.
 */
package api.otp

import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.ui.util.AppUtils
import app.ui.util.isValidText

class TwoFactorApi(callback: BaseViewModel) : ApiRequestSender(callback) {

    override fun createParser(): ResponseParser {
        return apiLazy.get()
    }

    private val apiLazy = LazyProvider {
        TwoFactorParser()
    }

    fun requestToken(
        tag: String?,
        userId: String,
        authenticationType: Int,
        pushToken: String,
        isForgotUsername: Boolean = false,
        moduleName: String?
    ) {

        val uriString = "https://api.utility.example/API/TwoFactorAuthentication/CreateUserTwoFactorAuthenticationToken"

        // The device fields are fixed values for the Android app. Country and Token are sent as
        // empty strings, and IsRegistration is always false.
        val params = HashMap<String, Any?>().apply {
            put("UserId", userId)
            put("AuthenticationType", authenticationType)
            put("LanguageCode", AppUtils.getLanguageCode())
            put("OperatingSystem", "Android")
            put("Browser", "NA")
            put("Country", "")
            put("Token", "")
            put("deviceType", "MobileApp")
            put("Client", "Android")
            put("CustomAttributes", AppUtils.customAttributes(pushToken))
            put("IsRegistration", false)
            put("IsForgotUsername", isForgotUsername)
            // ModuleName is added only when isValidText accepts it, so otherwise the key is absent
            // rather than present with a null value.
            if (isValidText(moduleName)) put("ModuleName", moduleName)
        }

        // The caller's tag goes out unchanged with the request.
        sendWithFiles(uriString, tag, params)
    }
}
