/*
 * Hands the inherited request sender one NotificationRequestHandler as its parser, created on
 * first use and then reused.
 */
package app.cache

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.viewmodel.MessageViewModel

class LazyCache(callback: MessageViewModel) : ApiRequestSender(callback) {

    private val factoryHolder = lazy { NotificationRequestHandler() }

    override fun createParser(): ResponseParser = factoryHolder.value
}
