/*
 * Gives ApiRequestSender its parser: createParser returns the ResponseParser2 held by a
 * LazyProvider built on ResponseParserFactory.
 */
package api.address

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.config2.ConfigViewModel
import app.core.base.LazyProvider

class ResponseParserHolder(callback: ConfigViewModel) : ApiRequestSender(callback) {
    val parserProvider2 = LazyProvider(ResponseParserFactory)
    override fun createParser(): ResponseParser = parserProvider2.get()
}
