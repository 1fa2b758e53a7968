/*
 * Builds and enqueues HTTP calls through the shared API client, attaching either session or
 * pre-login credentials. The convenience entry points (sendRequest, makeRequest and the companion
 * helpers) all go through dispatch into executeWithLogin. When no session is valid,
 * executeWithLogin first posts a GetId request whose RetryingApiCallback later calls execute with
 * the original arguments; otherwise it calls execute directly. execute merges headers, picks a
 * call shape from the request type, enqueues it with an ApiCallback built from the subclass
 * parser, and records tagged calls in CallRegistry.calls.
 */
package app.api

import android.util.Base64
import api.address.ResponseParser2
import api.base.ResponseParser
import app.config3.PreferenceHelper
import app.network.ApiCallback
import app.network2.ApiClient
import app.network2.ApiService
import app.network2.CallRegistry
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.braintreepayments.api.k_2
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.SecureConstant
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import app.report.ErrorReporter
import pinning.ResultCallback

/**
 * Subclasses supply only the parser; one instance reuses that parser and the same result callback
 * for every request it sends.
 */
abstract class ApiRequestSender(val listener: ResultCallback) {
    /**
     * Built on the first request, then shared by later ones; Kotlin lazy defaults to synchronized
     * mode, so concurrent first calls still produce a single parser.
     */
    private val parserProvider = lazy {
        createParser()
    }
    /**
     * Built with this sender and 1 on first use; it is handed to ApiCallback only when useAuth is
     * true, so requests with useAuth false get a null callback.
     */
    private val listenerProvider = lazy<ResultCallback> {
        app.tracking.ResultCallback(this, 1)
    }

    /**
     * Called at most once per instance, through parserProvider.
     */
    abstract fun createParser(): ResponseParser

    /**
     * Sends one request immediately, with no GetId step first; without a valid session it relies
     * on whatever pre-login token and id are already stored. Header precedence is caller headers
     * first, then auth headers over them. The call shape follows requestType, and the parser and
     * callback are wrapped in an ApiCallback.
     */
    @Suppress("DEPRECATION")
    fun execute(
        url: String,
        tag: String?,
        params: Map<String, Any?>,
        queryParams: Map<String, Any?>,
        files: Map<String, Any?> = emptyMap(),
        encoded: Boolean = false,
        useAuth: Boolean = true,
        requestType: Int,
        sourceFlag: Int = 1,
        headers: Map<String, Any?> = emptyMap(),
        includeHeaders: Boolean = true
    ) {
        k_2.m("Deguggging_API", "Request_API_TAG $tag")
        k_2.m("Deguggging_API", "Request_API_API $url")
        k_2.m("Deguggging_API", "Request_API_REQUEST_TYPE $requestType")

        // Caller headers go in first, so SourceType, Authorization, PT and isTFAEnable set below
        // replace same-named caller entries.
        val finalHeaders: MutableMap<String, Any?> = HashMap()
        if (headers.isNotEmpty()) finalHeaders.putAll(headers)

        // These four two-factor tags skip the session branch even with a valid session, so they
        // are sent with the pre-login Basic credentials instead.
        val isTFAProcess =
            tag == "GetUserTwoFactorAuthentication" || tag == "CreateUserTwoFactorAuthenticationToken"
                    || tag == "ResentUserTwoFactorAuthenticationToken" || tag == "VerifyUserTwoFactorAuthenticationTokenAsync"

        /*******************  BEARER BEGINS ******************/
        if (SessionManager.isSessionValid() && !isTFAProcess) {
            // The pair is id and token joined by a colon; for example id u1 and token t9 give
            // u1:t9, which encodes to dTE6dDk=.
            val authKey = "${SessionManager.getEncryptedUserId()}:${SessionManager.getSessionToken()}"
                .toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, which a header
            // value cannot contain.
            val authCreds = Base64.encodeToString(authKey, Base64.NO_WRAP)
            // SourceType 1 is set even when includeHeaders is false; only Authorization and the
            // extra usage headers depend on it.
            finalHeaders["SourceType"] = "1"
            if (includeHeaders) {
                // URLs under the UsageAPI V1 path get a Bearer value with id and token separated
                // by a space, not Base64, plus PT and isTFAEnable; every other URL gets the Basic
                // pair.
                if (url.contains("https://portal.example/UsageAPI/api/V1/")) {
                    finalHeaders["Authorization"] = "Bearer " +
                            "${SessionManager.getEncryptedUserId()} ${SessionManager.getSessionToken()}"
                    finalHeaders["PT"] = "1"
                    // Sent as the text true or false from the session flag.
                    finalHeaders["isTFAEnable"] = SessionManager.isMFAEnabled.toString()
                } else {
                    finalHeaders["Authorization"] = "Basic $authCreds"
                }
            }
        } else {
            // Without a valid session, or for a two-factor tag, includeHeaders false means no
            // header at all is added here, not even SourceType.
            if (includeHeaders) {
                // The pre-login key and id come from secure preferences and are joined and encoded
                // the same way as the session pair.
                val tokenPrivate = PreferenceHelper.getSecurePreference(
                    "com.pelnelio.scm.PRELOGIN_TOKEN_KEY",
                    ""
                )
                val tokenPrivateId =
                    PreferenceHelper.getSecurePreference("com.pelnelio.scm.PRELOGIN_TOKENID", "")
                val privateAuthKey = "$tokenPrivate:$tokenPrivateId".toByteArray(Charsets.UTF_8)
                val privateAuthCreds = Base64.encodeToString(privateAuthKey, Base64.NO_WRAP)
                // The two registration-flow tags get SourceType 4 and every other pre-login
                // request gets 0; executeWithLogin sets 4 for the same tags on its GetId request.
                if (tag != "VALIDATE_USER_ACCOUNT" && tag != "SET_CUSTOMER_REGISTRATION") {
                    finalHeaders["SourceType"] = "0"
                } else {
                    finalHeaders["SourceType"] = "4"
                }
                finalHeaders["Authorization"] = "Basic $privateAuthCreds"
            }
        }

        if (queryParams.isNotEmpty()) {
            k_2.m("Deguggging_API", "Request_API_query_params $queryParams")
        }
        /*******************  BEARER ENDS ******************/
        try {
            if (headers.isNotEmpty())
                k_2.m("Headers",headers.toString())
        }catch (ex:Exception){}
        // Each non-null value is cast to File, so a value of another type throws
        // ClassCastException, and nulls are dropped; only the POST branches use the result.
        val cleanFiles = HashMap<String, File>()
        for ((key, value) in files) {
            val file = value as File?
            if (file != null) {
                cleanFiles[key] = file
            }
        }

        // A requestType outside the four constants matches no branch, so nothing is sent and no
        // callback fires. In each branch a missing GlobalAccess instance or apiClient likewise
        // sends nothing.
        when (requestType) {
            GET -> {
                GlobalAccess.instance?.apiClient?.let { client ->
                    val callback =
                        if (useAuth) listenerProvider.value else null
                    val responseParser = parserProvider.value
                    // The pinning flag defaults to false when the secure preference is absent and
                    // is passed on to ApiCallback.
                    val isPinEnabled = if (GlobalAccess.instance != null) {
                        PreferenceHelper.getSecurePreference("ISPINNING_ENABLED", false)
                    } else {
                        throw NullPointerException()
                    }
                    val apiClient = client.clientProvider.value
                    val apiCallback = ApiCallback(responseParser, callback, tag, client.config, isPinEnabled)
                    // Header set 1 is used for source flag 1, set 2 otherwise
                    val headerType = if (sourceFlag == 1) 1 else 2
                    // GET sends only the query map and headers; params and files are not part of
                    // the call.
                    val call = apiClient.scmRetrofit.create(ApiService::class.java).getJson(
                        url,
                        ApiClient.createQueryMap(queryParams),
                        ApiClient.createHeaders(headerType, finalHeaders)
                    )
                    // The call is enqueued first, then recorded under its tag; untagged calls are
                    // not recorded in CallRegistry.calls.
                    call.enqueue(apiCallback)
                    if (tag != null) {
                        CallRegistry.calls.put(tag, call)
                    }
                }
            }

            // Plain POST hands encoded params, files, query params, sourceFlag and merged headers
            // to client.post, which builds and enqueues the call itself.
            POST -> {
                GlobalAccess.instance?.apiClient?.let { client ->
                    val encodedParams = encodeParams(params, encoded)
                    val callback =
                        if (useAuth) listenerProvider.value else null
                    val responseParser = parserProvider.value
                    val isPinEnabled = if (GlobalAccess.instance != null) {
                        PreferenceHelper.getSecurePreference("ISPINNING_ENABLED", false)
                    } else {
                        throw NullPointerException()
                    }
                    client.post(
                        url, encodedParams, cleanFiles, queryParams,
                        callback, tag, responseParser, sourceFlag, finalHeaders, isPinEnabled
                    )
                }
            }

            // Unlike POST, this branch builds the Retrofit call here, so it is tracked in
            // CallRegistry like GET.
            POST_WITH_TIMEOUT -> {
                GlobalAccess.instance?.apiClient?.let { client ->
                    val encodedParams = encodeParams(params, encoded)
                    val callback =
                        if (useAuth) listenerProvider.value else null
                    val responseParser = parserProvider.value
                    val isPinEnabled = if (GlobalAccess.instance != null) {
                        PreferenceHelper.getSecurePreference("ISPINNING_ENABLED", false)
                    } else {
                        throw NullPointerException()
                    }
                    val apiClient = client.clientProvider.value
                    val apiCallback = ApiCallback(responseParser, callback, tag, client.config, isPinEnabled)
                    val headerType = if (sourceFlag == 1) 1 else 2
                    val service = apiClient.scmRetrofit.create(ApiService::class.java)
                    // With files, the multipart call carries only the files and query map, so
                    // params are not sent; merged headers go through createQueryMap rather than
                    // createHeaders, so headerType is not applied to them.
                    val call = if (cleanFiles.isNotEmpty()) {
                        service.postMultipart(
                            url,
                            ApiClient.createMultipartParts(cleanFiles),
                            ApiClient.createQueryMap(queryParams),
                            ApiClient.createQueryMap(finalHeaders)
                        )
                    } else {
                        val requestHeaders = ApiClient.createHeaders(headerType, finalHeaders)
                        // headerType is 1 only for sourceFlag 1, so sourceFlag 1 sends params as
                        // form fields, while sourceFlag 0 or 3 gives headerType 2 and a JSON body
                        // through postJsonNoKeepAlive.
                        when (headerType) {
                            1 -> service.postForm(
                                url,
                                ApiClient.createFieldMap(ApiClient.toFieldValues(encodedParams)),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                            2 -> service.postJsonNoKeepAlive(
                                url,
                                ApiClient.createRequestBody(encodedParams),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                            else -> service.postJsonNoKeepAlive(
                                url,
                                ApiClient.createRequestBody(encodedParams),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                        }
                    }
                    call.enqueue(apiCallback)
                    if (tag != null) {
                        CallRegistry.calls.put(tag, call)
                    }
                }
            }

            // Built exactly as POST_WITH_TIMEOUT is, step for step: multipart when files exist,
            // otherwise form or JSON by headerType.
            POST_MULTIPART -> {
                GlobalAccess.instance?.apiClient?.let { client ->
                    val encodedParams = encodeParams(params, encoded)
                    val callback =
                        if (useAuth) listenerProvider.value else null
                    val responseParser = parserProvider.value
                    val isPinEnabled = if (GlobalAccess.instance != null) {
                        PreferenceHelper.getSecurePreference("ISPINNING_ENABLED", false)
                    } else {
                        throw NullPointerException()
                    }
                    val apiClient = client.clientProvider.value
                    val apiCallback = ApiCallback(responseParser, callback, tag, client.config, isPinEnabled)
                    val headerType = if (sourceFlag == 1) 1 else 2
                    val service = apiClient.scmRetrofit.create(ApiService::class.java)
                    val call = if (cleanFiles.isNotEmpty()) {
                        service.postMultipart(
                            url,
                            ApiClient.createMultipartParts(cleanFiles),
                            ApiClient.createQueryMap(queryParams),
                            ApiClient.createQueryMap(finalHeaders)
                        )
                    } else {
                        val requestHeaders = ApiClient.createHeaders(headerType, finalHeaders)
                        when (headerType) {
                            // With header set 1 and no files, params are sent as form
                            // fields.
                            1 -> service.postForm(
                                url,
                                ApiClient.createFieldMap(ApiClient.toFieldValues(encodedParams)),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                            2 -> service.postJsonNoKeepAlive(
                                url,
                                ApiClient.createRequestBody(encodedParams),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                            else -> service.postJsonNoKeepAlive(
                                url,
                                ApiClient.createRequestBody(encodedParams),
                                ApiClient.createQueryMap(queryParams),
                                requestHeaders
                            )
                        }
                    }
                    call.enqueue(apiCallback)
                    if (tag != null) {
                        CallRegistry.calls.put(tag, call)
                    }
                }
            }
        }
    }

    /**
     * Makes sure pre-login credentials are fetched before a request sent without a session. For
     * example, tag VALIDATE_USER_ACCOUNT with no session and includeHeaders true first posts GetId
     * with SourceType 4; when that answers, execute sends the original request with the pre-login
     * Basic header and SourceType 4.
     */
    fun executeWithLogin(
        url: String,
        tag: String?,
        params: Map<String, Any?>,
        queryParams: Map<String, Any?>,
        files: Map<String, Any?> = emptyMap(),
        encoded: Boolean = false,
        useAuth: Boolean = true,
        requestType: Int,
        sourceFlag: Int = 1,
        headers: Map<String, Any?> = emptyMap(),
        includeHeaders: Boolean = true,
        headerForRegistration: Map<String, Any?> = emptyMap(),
    ) {
        // A tag cannot both equal and differ from SET_CUSTOMER_REGISTRATION, so the parenthesised
        // test is always false and this value equals includeHeaders.
        val isNotrequiredPrivateHeader = !(tag == "SET_CUSTOMER_REGISTRATION"
                && tag != "SET_CUSTOMER_REGISTRATION") && includeHeaders


        // Every request made without a valid session triggers its own GetId round trip, even if a
        // pre-login token is already stored; a request already tagged USERLOGIN_GETID goes
        // straight to execute instead.
        if (!SessionManager.isSessionValid() && "USERLOGIN_GETID" != tag && isNotrequiredPrivateHeader) {
            val tempHeaders = HashMap<String, Any?>()
            // Registration headers travel only on the GetId request; the retried request later
            // gets the ordinary headers argument.
            tempHeaders.putAll(headerForRegistration)
            if (tag == "VALIDATE_USER_ACCOUNT" || tag == "SET_CUSTOMER_REGISTRATION") {
                tempHeaders["SourceType"] = "4"
            }
            // If the client is missing, neither the GetId call nor the original request is sent.
            GlobalAccess.instance?.apiClient?.let { client ->
                client.post(
                    "https://portal.example/API/UserLogin/GetId",
                    emptyMap(),
                    callback = RetryingApiCallback(
                        this,
                        url,
                        tag,
                        params,
                        queryParams,
                        files,
                        encoded,
                        useAuth,
                        requestType,
                        sourceFlag,
                        headers,
                        includeHeaders
                    ),
                    tag = "USERLOGIN_GETID",
                    responseParser = ResponseParser2(),
                    apiQueue = 1,
                    headers = tempHeaders,
                    isPinEnabled = if (GlobalAccess.instance != null) {
                        PreferenceHelper.getSecurePreference(
                            "ISPINNING_ENABLED",
                            false
                        )
                    } else {
                        throw NullPointerException()
                    }
                )
            }
        } else {
            // A valid session, a GetId tag or includeHeaders false sends the request directly,
            // with no credential fetch.
            execute(
                url,
                tag,
                params,
                queryParams,
                files,
                encoded,
                useAuth,
                requestType,
                sourceFlag,
                headers,
                includeHeaders
            )
        }
    }

    /**
     * The POST shortcut that screens call on their sender: params go as the form, requestBody as
     * the query map that travels beside the files of an upload.
     */
    fun sendRequest(
        url: String,
        tag: String?,
        params: Map<*, *>? = null,
        requestBody: Map<*, *>? = null,
        files: Map<*, *>? = null,
        encoded: Boolean = false,
        headers: Map<*, *>? = null,
        headersForRegistration: Map<*, *>? = null,
        includeHeaders: Boolean = true
    ) {
        // Keys are turned into text, and the request always goes as POST with useAuth true and
        // sourceFlag 1; headersForRegistration reaches only a GetId request.
        dispatch(
            url = url,
            tag = tag,
            params = keyedByText(params),
            queryParams = keyedByText(requestBody),
            files = keyedByText(files),
            encoded = encoded,
            requestType = POST,
            headers = keyedByText(headers),
            includeHeaders = includeHeaders,
            firstHeaders = keyedByText(headersForRegistration)
        )
    }

    /**
     * Passes every argument to sendRequest in the same order, so both behave the same.
     */
    fun makeRequest(
        url: String,
        tag: String?,
        params: Map<*, *>? = null,
        requestBody: Map<*, *>? = null,
        files: Map<*, *>? = null,
        encoded: Boolean = false,
        headers: Map<*, *>? = null,
        headersForRegistration: Map<*, *>? = null,
        includeHeaders: Boolean = true
    ) = sendRequest(url, tag, params, requestBody, files, encoded, headers, headersForRegistration, includeHeaders)

    /**
     * Keys become text through toString, so a null key becomes null; keys that print alike, such
     * as 1 and "1", collapse and associate keeps the last one.
     */
    private fun keyedByText(map: Map<*, *>?): Map<String, Any?> =
        map.orEmpty().entries.associate { it.key.toString() to it.value }

    companion object {
        /**
         * The four values execute matches on.
         */
        const val GET = 1
        const val POST = 2
        const val POST_WITH_TIMEOUT = 3
        const val POST_MULTIPART = 4

        /**
         * Trims every key, so " id" and "id" collapse into one entry and the last one in iteration
         * wins. Unencoded params come back as a map; encoded params come back as a single
         * encrypted query string.
         */
        fun encodeParams(
            params: Map<String, Any?>?,
            encoded: Boolean
        ): Map<String, Any?> {
            val wrapParams = params ?: emptyMap()
            val finalParams = HashMap<String, Any?>()
            // Trim every parameter key
            for ((key, value) in wrapParams) {
                finalParams[key.trim()] = value
            }
            // In encoded mode, for example {a: "x y", n: 5} becomes a=x+y&n=5 before encryption;
            // only values are URL-encoded, keys are used as they are, and a null value gives k=.
            if (encoded) {
                val stringBuffer = StringBuffer()
                // The copy follows the HashMap's iteration order, not the caller's insertion
                // order, so pair order in the query is not guaranteed.
                val modifiedParams = LinkedHashMap(finalParams)
                for (entry in modifiedParams.entries) {
                    try {
                        val objEncodedValue = if (entry.value is String) {
                            URLEncoder.encode((entry.value as String), "UTF-8")
                        } else {
                            URLEncoder.encode(entry.value?.toString() ?: "", "UTF-8")
                        }
                        stringBuffer.append(entry.key + "=")
                        stringBuffer.append(objEncodedValue + "&")
                    } catch (ex: UnsupportedEncodingException) {
                        ErrorReporter.report()
                    }
                }
                // Drops the trailing ampersand; with no params the encrypted query is built from
                // an empty string.
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                }
                var encQuery = stringBuffer.toString()
                try {
                    // If encrypt throws, the failure is reported and encQuery keeps the
                    // unencrypted query string.
                    encQuery = AppUtils2.encrypt(
                        encQuery, SecureConstant.edk
                    )
                } catch (ex: Exception) {
                    ErrorReporter.report()
                }
                // The server receives only these two fields, encType A and EncQuery, in place of
                // the original params.
                return mapOf(
                    "encType" to "A",
                    "EncQuery" to encQuery
                )
            } else {
                // Values of cvv and SecurityCode keys are sent as strings
                for ((key, value) in finalParams) {
                    // Kotlin's toString on a null value gives the text null, so cvv 123 becomes
                    // "123" and a null cvv becomes "null"; other values keep their type.
                    if (key.equals("cvv", ignoreCase = true) || key.equals(
                            "SecurityCode", ignoreCase = true
                        )
                    )
                        finalParams[key] = value.toString()
                    else
                        finalParams[key] = value
                }
                return finalParams
            }
        }

        /**
         * Sends a GET with no params or files through dispatch, so it still gets the GetId step
         * when there is no session.
         */
        fun ApiRequestSender.sendWithDefaults(
            url: String,
            tag: String?,
            queryParams: Map<String, Any?> = emptyMap(),
            encoded: Boolean = false,
            useAuth: Boolean = true,
            sourceFlag: Int = 1,
            headers: Map<String, Any?> = emptyMap(),
            includeHeaders: Boolean = true
        ) {
            this.dispatch(
                url = url,
                tag = tag,
                queryParams = queryParams,
                encoded = encoded,
                useAuth = useAuth,
                requestType = GET,
                sourceFlag = sourceFlag,
                headers = headers,
                includeHeaders = includeHeaders
            )
        }

        /**
         * Sends a POST with optional files; unlike uploadWithDefaults, it passes registration
         * headers on to the GetId step.
         */
        fun ApiRequestSender.sendWithFiles(
            apiUrl: String,
            tag: String?,
            params: Map<String, Any?> = emptyMap(),
            queryParams: Map<String, Any?> = emptyMap(),
            files: Map<String, Any?> = emptyMap(),
            encoded: Boolean = false,
            useAuth: Boolean = true,
            sourceFlag: Int = 1,
            headers: Map<String, Any?> = emptyMap(),
            includeHeaders: Boolean = true,
            headersForRegistration: Map<String, Any?> = emptyMap()
        ) {
            this.dispatch(
                url = apiUrl,
                tag = tag,
                params = params,
                queryParams = queryParams,
                files = files,
                encoded = encoded,
                useAuth = useAuth,
                requestType = POST,
                sourceFlag = sourceFlag,
                headers = headers,
                includeHeaders = includeHeaders,
                firstHeaders = headersForRegistration

            )
        }

        /**
         * The POST shortcut called with the sender as its first argument.
         */
        fun sendWithFiles(
            apiClient: ApiRequestSender,
            url: String,
            tag: String?,
            formParams: Map<String, Any?> = emptyMap()
        ) = apiClient.sendWithFiles(url, tag, formParams)

        /**
         * The POST shortcut called with the sender first and the form as body.
         */
        fun send(
            apiRepository: ApiRequestSender,
            url: String,
            tag: String?,
            body: Map<String, Any?> = emptyMap()
        ) = apiRepository.sendWithFiles(url, tag, body)

        /**
         * Sends through the POST_WITH_TIMEOUT path, which builds the call here, and passes no
         * registration headers.
         */
        fun ApiRequestSender.uploadWithDefaults(
            url: String,
            tag: String?,
            params: Map<String, Any?> = emptyMap(),
            queryParams: Map<String, Any?> = emptyMap(),
            files: Map<String, Any?> = emptyMap(),
            encoded: Boolean = false,
            useAuth: Boolean = true,
            sourceFlag: Int = 1,
            headers: Map<String, Any?> = emptyMap(),
            includeHeaders: Boolean = true
        ) = this.dispatch(
            url = url,
            tag = tag,
            params = params,
            queryParams = queryParams,
            files = files,
            encoded = encoded,
            useAuth = useAuth,
            requestType = POST_WITH_TIMEOUT,
            sourceFlag = sourceFlag,
            headers = headers,
            includeHeaders = includeHeaders
        )

        /**
         * The common funnel for every helper above; it only renames firstHeaders to
         * headerForRegistration for executeWithLogin.
         */
        fun ApiRequestSender.dispatch(
            url: String,
            tag: String?,
            params: Map<String, Any?> = emptyMap(),
            queryParams: Map<String, Any?> = emptyMap(),
            files: Map<String, Any?> = emptyMap(),
            encoded: Boolean = false,
            useAuth: Boolean = true,
            requestType: Int,
            sourceFlag: Int = 1,
            headers: Map<String, Any?> = emptyMap(),
            includeHeaders: Boolean = true,
            firstHeaders: Map<String, Any?> = emptyMap()
        ) {
            this.executeWithLogin(
                url = url,
                tag = tag,
                params = params,
                queryParams = queryParams,
                files = files,
                encoded = encoded,
                useAuth = useAuth,
                requestType = requestType,
                sourceFlag = sourceFlag,
                headers = headers,
                includeHeaders = includeHeaders,
                headerForRegistration = firstHeaders
            )
        }
    }
}
