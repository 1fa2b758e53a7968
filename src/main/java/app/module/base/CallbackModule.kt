/*
 * Supplies its ApiRequestSender base with response parsers taken from a LazyProvider built on
 * ListenerFactory's shared factory.
 */
package app.module.base

import api.base.ResponseParser
import app.network.ApiCallback
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import pinning.ResultCallback

class CallbackModule(callback: ResultCallback)
    : ApiRequestSender(callback) {
    val provider = LazyProvider(ListenerFactory.DEFAULT_PARSER)

    override fun createParser(): ResponseParser {
        return provider.get()
    }
}
