package app.api2

import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender
import app.core.base.LazyProvider

class PreferenceClient(callback: BaseViewModel) : ApiRequestSender(callback) {

    val handlerHolder = LazyProvider(PreferenceHandlerFactory)

    /**
     * The parser always comes from handlerHolder, which is backed by PreferenceHandlerFactory.
     */
    override fun createParser(): ResponseParser = handlerHolder.get()

    /**
     * POSTs [bodyParams] as the form of [url]; the result comes back under [eventType]. With
     * [isJsonRequest] the nested JSON values travel as their JSON text.
     */
    fun sendWithFiles(
        url: String,
        eventType: String?,
        bodyParams: Map<String, Any?>,
        isJsonRequest: Boolean = false,
        headers: Map<String, String> = emptyMap()
    ) = sendRequest(
        url,
        eventType,
        if (isJsonRequest) bodyParams.mapValues { it.value?.toString() } else bodyParams,
        headers = headers
    )
}
