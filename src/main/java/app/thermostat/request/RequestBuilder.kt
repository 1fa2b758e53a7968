package app.thermostat.request

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.core.base.LazyProvider
import app.smarthome2.SmartHomeViewModel

/**
 * Sends the smart home and Honeywell requests as form posts; ThermostatRequestFactory reads the
 * answers.
 */
class RequestBuilder(callback: SmartHomeViewModel) : ApiRequestSender(callback) {
    private val handlerProvider = LazyProvider { ThermostatRequestFactory() }

    override fun createParser(): ResponseParser = handlerProvider.get()

    fun sendRequest(url: String, tag: String, formParams: Map<String, Any?>) {
        sendWithFiles(apiUrl = url, tag = tag, params = formParams)
    }
}
