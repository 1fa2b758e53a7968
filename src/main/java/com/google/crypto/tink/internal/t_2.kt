package com.google.crypto.tink.internal

import app.network.ApiRequester
import parser.ApiParser
import pinning.ResultCallback

/**
 * The app's call of [ApiRequester.post] with its defaults: files and query parameters are never
 * given, and [mask] names the other arguments the caller left to their defaults (256 the headers).
 */
object t_2 {
    @JvmStatic
    fun r(
        requester: ApiRequester,
        url: String,
        params: Map<String, Any?>,
        callback: ResultCallback?,
        tag: String?,
        responseParser: ApiParser,
        apiQueue: Int,
        headers: Map<String, Any?>?,
        isPinEnabled: Boolean,
        mask: Int
    ) {
        requester.post(
            url, params, callback = callback, tag = tag, responseParser = responseParser, apiQueue = apiQueue,
            headers = if (mask and 256 != 0 || headers == null) emptyMap() else headers, isPinEnabled = isPinEnabled
        )
    }
}
