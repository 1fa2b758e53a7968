/*
 * Sends API requests through ApiRequestSender, taking its response parser from a lazy provider fed
 * by the shared GraphBinderFactory.
 */
package app.presenter

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import login.help2.LoginHelpViewModel

class ViewBinderPresenter(callback: LoginHelpViewModel) : ApiRequestSender(callback) {

    val binderLazy: LazyProvider<Any?> =
        LazyProvider(GraphBinderFactory.instance)

    /**
     * The provider's value is cast, so whatever the factory returns must be a ResponseParser, or
     * this throws.
     */
    override fun createParser(): ResponseParser =
        binderLazy.value as ResponseParser
}
