/*
 * Parses one response off the caller's thread, hands the result to the callback in the coroutine's
 * own context, then cancels the scope it was launched in.
 */
package app.network

import kotlinx.coroutines.withContext
import app.coroutines.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import app.coroutines.CoroutineScopes
import okhttp3.ResponseBody
import parser.ApiParser
import pinning.ResultCallback
import retrofit2.Response

class ResponseDeliverJob(
    val callback: ResultCallback?,
    val cacheKey: String?,
    val scope: CoroutineScope,
    val response: Response<ResponseBody>,
    val apiParser: ApiParser?
) {
    suspend fun run() {
        // parse the response on the default dispatcher
        val result = withContext(AppDispatchers.defaultDispatcher) {
            ResponseParseJob(cacheKey, response, apiParser).parse()
        }
        // A null callback drops the result.
        callback?.onResult(cacheKey, result)
        CoroutineScopes.cancel(scope)
    }
}
