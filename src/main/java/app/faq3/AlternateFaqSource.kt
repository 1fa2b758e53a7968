/*
 * Hands its request-sending base class a parser from a LazyProvider that wraps RequestRouter
 * construction, cast to ResponseParser.
 */
package app.faq3

import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender
import app.core.base.LazyProvider

class AlternateFaqSource(callback: BaseViewModel) : ApiRequestSender(callback) {

    val provider = LazyProvider { RequestRouter() }

    override fun createParser(): ResponseParser = provider.get() as ResponseParser
}
