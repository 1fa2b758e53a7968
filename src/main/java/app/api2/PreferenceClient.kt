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

}
