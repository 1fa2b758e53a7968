/*
 * Builds and starts one request per call to execute. It picks a multipart, JSON or form request
 * from ApiService and enqueues it with an ApiCallback that carries the parser, the result
 * callback, the key and the pinning choice. It then records the call in CallRegistry.calls under
 * the request key, and the ApiCallback removes that entry when the call completes. The post
 * overload strips null values from its inputs and forwards to execute.
 */
package app.network

import android.content.Context
import app.network2.ApiClient
import app.network2.ApiService
import app.network2.ClientFactory
import app.network2.CallRegistry
import app.network2.CertificatePinData
import parser.ApiParser
import pinning.ResultCallback
import app.core.base.LazyProvider

class ApiRequester(val context: Context, val config: CertificatePinData?) {

    /**
     * The ClientFactory is built from the constructor's context and config by the lambda given to
     * LazyProvider, and execute reads it through get().
     */
    val clientProvider = LazyProvider {
        ClientFactory(context, config)
    }

    fun execute(
        apiUrl: String,
        formFields: Map<String, Any>?,
        files: Map<String, Any>,
        queryParams: Map<String, Any>,
        completionCallback: ResultCallback?,
        requestKey: String?,
        apiParser: ApiParser,
        requestType: Int,
        headers: Map<String, Any>,
        enableCertificatePinning: Boolean
    ) {
        val apiClient = clientProvider.get()
        val callback = ApiCallback(apiParser, completionCallback, requestKey, config, enableCertificatePinning)
        // request type 1 sends a JSON body, every other type sends form fields
        val contentType = if (requestType != 1) 2 else 1

        // Non-empty files take precedence over requestType: requestType 1 with one file still goes
        // out as multipart. In the other two branches a null formFields becomes an empty map.
        val call = when {
            files.isNotEmpty() -> apiClient.scmRetrofit.create(ApiService::class.java).postMultipart(apiUrl, ApiClient.buildMultipartParts(files), ApiClient.toHashMapStrings(queryParams) as Map<String, String>, headers as Map<String, String>)
            contentType == 1 -> apiClient.scmRetrofit.create(ApiService::class.java).postJsonNoKeepAlive(
                apiUrl,
                ApiClient.toRequestBody(ApiClient.toJsonString(formFields.orEmpty())),
                ApiClient.toHashMapStrings(queryParams) as Map<String, String>, headers as Map<String, String>)

            else -> apiClient.scmRetrofit.create(ApiService::class.java).postForm(
                apiUrl,
                ApiClient.toStringValues(formFields.orEmpty()) as Map<String, String>,
                ApiClient.toHashMapStrings(queryParams) as Map<String, String>, headers as Map<String, String>)

        }

        // Registered after enqueue. A null requestKey is not registered, and a repeated key
        // replaces the earlier call in the map.
        call.enqueue(callback)
        requestKey?.let { CallRegistry.calls[it] = call }
    }

    /**
     * The POST without files or query parameters, as the logout request sends it.
     */
    fun execute(
        apiUrl: String,
        formFields: Map<String, Any>?,
        completionCallback: ResultCallback?,
        requestKey: String?,
        apiParser: ApiParser,
        requestType: Int,
        headers: Map<String, Any>,
        enableCertificatePinning: Boolean
    ) = execute(
        apiUrl, formFields, emptyMap(), emptyMap(), completionCallback, requestKey, apiParser,
        requestType, headers, enableCertificatePinning
    )

    /**
     * The POST that ApiRequestSender sends: files and query parameters may be left out, and the
     * header values are sent as text (null values dropped).
     */
    fun post(
        url: String,
        params: Map<String, Any?>,
        files: Map<String, Any?> = emptyMap(),
        queryParams: Map<String, Any?> = emptyMap(),
        callback: ResultCallback?,
        tag: String?,
        responseParser: ApiParser,
        apiQueue: Int,
        headers: Map<String, Any?>,
        isPinEnabled: Boolean
    ) {
        // apiQueue becomes the requestType, so 1 selects a JSON body, and tag becomes the key for
        // both the registry and the result.
        execute(
            url, params.filterValues { it != null } as Map<String, Any>, files.filterValues { it != null } as Map<String, Any>,
            queryParams.filterValues { it != null } as Map<String, Any>, callback, tag, responseParser, apiQueue,
            ApiClient.createQueryMap(headers), isPinEnabled
        )
    }


}
