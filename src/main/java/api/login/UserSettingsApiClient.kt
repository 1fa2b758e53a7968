/*
 * Sends the user-setting and user-ID requests. Each is tagged so that the RequestHandler obtained
 * through serviceFactory picks the matching branch for its response.
 */
package api.login

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import pinning.ResultCallback

class UserSettingsApiClient(
    callback: ResultCallback
) : ApiRequestSender(callback) {

    /**
     * createParser reads its value, so parsers come from RequestHandlerFactory through this
     * provider.
     */
    val serviceFactory = LazyProvider(RequestHandlerFactory)
    override fun createParser(): ResponseParser = serviceFactory.value

    fun fetchUserSetting(userId: String) {
        val params = HashMap<String, String>()
        params["UserID"] = userId

        // The GET_ACCOUNT_ADDRESS_TAG tag routes this response to that branch of RequestHandler.
        sendWithFiles(
            apiUrl = "https://api.example/API/UserLogin/GetUserSetting",
            tag = "GET_ACCOUNT_ADDRESS_TAG",
            params = params,
        )
    }

    /**
     * Sends no params.
     */
    fun fetchUserId() {
        sendWithFiles(
            apiUrl = "https://api.example/API/UserLogin/GetId",
            tag = "USERLOGIN_GETID",
        )
    }
}
