package app.account.request

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import pinning.ResultCallback

/**
 * Sends the profile requests (password, user id, phone and email, security question, rating,
 * forget me, logout ...); their answers are read by AccountRequestFactory.
 */
class ProfileApi(callback: ResultCallback) : ApiRequestSender(callback) {

    private val parserLazy = LazyProvider { AccountRequestFactory() }

    override fun createParser(): ResponseParser = parserLazy.get()
}
