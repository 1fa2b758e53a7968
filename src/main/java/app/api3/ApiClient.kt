package app.api3

import api.login.RequestHandler
import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender

/**
 * Sender whose parser is a single lazily built RequestHandler, reused for every call.
 */
class ApiClient(callback: BaseViewModel) : ApiRequestSender(callback) {
    val request by lazy { RequestHandler() }
    override fun createParser(): ResponseParser {
        return request
    }

}
