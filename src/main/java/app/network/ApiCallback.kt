/*
 * Receives the outcome of one Retrofit call and reports it through a single
 * ResultCallback.onResult call that carries the cacheKey. A 5xx status, a failed pin check or a
 * transport failure from onFailure goes through reportError, which maps it to an ErrorResult with
 * a numeric code. Any other response is handed to a ResponseDeliverJob for parsing. Every outcome
 * ends by removing the call from CallRegistry.calls.
 */
package app.network

import app.network2.CallRegistry
import app.network2.CertificatePinData
import kotlinx.coroutines.launch
import com.pelnelio.scmdataprovider.exception.CertificateExpireException
import com.pelnelio.scmdataprovider.exception.ServerException
import com.pelnelio.scmretrofit.NoNetworkAvalibleException
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody
import api.model.ErrorResult
import parser.ApiParser
import pinning.ResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import session.SessionKeyUtil
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * cacheKey is both the key the call is registered under in CallRegistry and the key handed back
 * with every result.
 */
class ApiCallback(
    val apiParser: ApiParser?,
    val callback: ResultCallback?,
    val cacheKey: String?,
    val config: CertificatePinData?,

    val pinCertificates: Boolean
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Only 500 to 599 counts as a server failure here: a 503 reports code 101, while a 404
        // goes on to delivery, where the parse step reads its error body.
        if (response.raw().code in 500..599 ) {
            val errorText: String = response.errorBody()?.string() ?: ""
            reportError(call, ServerException(response.raw().code, errorText))
        } else {
            val handshake = response.raw().handshake
            if (pinCertificates && config != null) {

                var certificateDidMatch: Boolean = false
                // With pinning on, a response without a TLS handshake keeps certificateDidMatch
                // false and is rejected like a mismatch.
                if (handshake != null) {
                    val certificates = handshake.peerCertificates
                    for (certificate in certificates) {

                        val pinnedKey = SessionKeyUtil.sha256Pin(certificate)
                        // One matching certificate in the peer chain is enough; a pin matches when
                        // it occurs inside the certificate's computed sha256Pin text.
                        if (config.pins.any { pinnedKey.contains(it) }) {
                            certificateDidMatch = true
                            break
                        }
                    }
                }
                if (certificateDidMatch) {
                    deliverResponse(response)
                } else {
                    reportError(call, CertificateExpireException())
                }
            } else {
                // No pinning requested or configured
                deliverResponse(response)
            }
        }
        // Runs after both branches, so the registry entry can be gone while ResponseDeliverJob is
        // still parsing.
        removeCachedCall()
    }

    private fun deliverResponse(response: Response<ResponseBody>) {
        // Each response gets a fresh scope, which ResponseDeliverJob cancels when it finishes. It
        // parses off the main thread and delivers on it: the callbacks set live data.
        val newScope = CoroutineScopes.create(Dispatchers.Main)
        newScope.launch(block = {
            ResponseDeliverJob(callback, cacheKey, newScope, response, apiParser).run()
        })
    }

    public override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        reportError(call, t)
        removeCachedCall()
    }

    /**
     * Every path builds one ErrorResult and passes it to the callback, if there is one; a null
     * apiParser or a null parser message falls back to the generic text. Codes: 105 no network,
     * 101 server error or unclassified failure, 102 refused connection or unknown host, 103
     * timeout, 106 certificate, 107 cancelled call.
     */
    fun reportError(call: Call<ResponseBody>, t: Throwable) {

        val error : ErrorResult

        if (t is NoNetworkAvalibleException) {
            var message : String = "Some error occurred."
            if(apiParser!=null){
                 message = apiParser.internetConnectionMessage() ?: message
            }

            error = ErrorResult( message, "")
            error.errorCode = 105

        } else if (t is ServerException) {
            var message : String = "Some error occurred."
            if(apiParser!=null){
                message = apiParser.serviceUnavailableMessage() ?: message
            }
            error = ErrorResult( message, "")
            error.errorCode = 101
        } else if (t is ConnectException || t is UnknownHostException) {
            var message : String = "Some error occurred."
            if(apiParser!=null){
                message = apiParser.serviceUnavailableMessage() ?: message
            }

            error = ErrorResult( message, "")
            error.errorCode = 102
        } else if (t is SocketTimeoutException) {
            var message : String = "Some error occurred."
            if(apiParser!=null){
                message = apiParser.requestTimeOutMessage() ?: message
            }

            error = ErrorResult( message, "")
            error.errorCode = 103
        } else if (t is CertificateExpireException) {
            error = ErrorResult("Please update your App.", "")
            error.errorCode = 106
        } else {
            // Cancellation is checked only for failures not matched above, so a cancelled call
            // that failed with a timeout still reports 103.
            if (call.isCanceled()) {
                var message : String = "Some error occurred."
                if(apiParser!=null){
                    message = apiParser.serviceUnavailableMessage() ?: message
                }

                error = ErrorResult( message, "")
                error.errorCode = 107
            } else {
                var message : String = "Some error occurred."
                if(apiParser!=null){
                    message = apiParser.serviceUnavailableMessage() ?: message
                }
                error = ErrorResult( message, "")
                error.errorCode = 101
            }
        }
        callback?.onResult(cacheKey, error)

    }

    /**
     * A null or unregistered cacheKey leaves the registry untouched.
     */
    fun removeCachedCall() {
        cacheKey?.takeIf { CallRegistry.calls.containsKey(it) }?.let { CallRegistry.calls.remove(it) }
    }
}
