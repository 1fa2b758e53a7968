package api.mailing

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import pinning.ResultCallback

/**
 * Sends the account requests (link, delete, nickname, default and mailing address, states);
 * their answers are read by MailingServiceHandler.
 */
class AccountRepository(callback: ResultCallback) : ApiRequestSender(callback) {

    private val parserLazy = LazyProvider { MailingServiceHandler() }

    override fun createParser(): ResponseParser = parserLazy.get()
}
