package app.module.viewmodel

import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender
import app.core.base.LazyProvider

class ModuleViewModel(callback: BaseViewModel) : ApiRequestSender(callback) {

    /**
     * The parser comes from ViewModelFactory through LazyProvider instead of being built in the
     * constructor.
     */
    private val factoryLazy: LazyProvider<GuestUserRequestFactory> = LazyProvider(ViewModelFactory.instance)

    /**
     * The GuestUserRequestFactory held by factoryLazy is this sender's response parser.
     */
    override fun createParser(): ResponseParser {
        return factoryLazy.get()
    }

    /**
     * POSTs [params] as the form of [url]; the result comes back under [action].
     */
    fun sendWithAction(url: String, action: String, params: Map<String, Any?>) = sendRequest(url, action, params)
}
