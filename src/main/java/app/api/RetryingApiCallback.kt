/*
 * Receives the answer to the GetId request that executeWithLogin sends first. On a success with a
 * StringTriple payload it saves the pre-login token and the encryption key from the footer. It
 * then re-runs the original request with the captured arguments, whether GetId succeeded or not.
 */
package app.api

import api.model.ApiResponse
import api.model.SuccessResult
import app.ui.util.SessionManager
import app.model.StringTriple
import pinning.ResultCallback

class RetryingApiCallback(
    private val requestSender: ApiRequestSender,
    private val url: String,
    private val tag: String?,
    private val params: Map<String, Any?>,
    private val queryParams: Map<String, Any?>,
    private val files: Map<String, Any?>,
    private val encoded: Boolean,
    private val useAuth: Boolean,
    private val requestType: Int,
    private val sourceFlag: Int,
    private val headers: Map<String, Any?>,
    private val includeHeaders: Boolean
) : ResultCallback {

    override fun onResult(responseTag: String, response: ApiResponse) {
        if (response is SuccessResult) {
            val dataResponse = response.data
            if (dataResponse is StringTriple) {
                SessionManager.savePreLoginToken(dataResponse)
                val footerData = response.data.footer
                SessionManager.saveEncryptionKey(footerData)
            }
        }
        // Calling execute rather than executeWithLogin means the retry never starts another GetId
        // request, so a failing GetId cannot loop.
        requestSender.execute(
            url, tag, params, queryParams, files,
            encoded, useAuth, requestType, sourceFlag, headers, includeHeaders
        )
    }
}
