/*
 * Builds its parser from a lazily created RequestFactory, cast to ResponseParser.
 */
package datasource

import api.base.ResponseParser
import pinning.ResultCallback
import app.api.ApiRequestSender
import app.core.base.LazyProvider

class DataSource(callback: ResultCallback): ApiRequestSender(callback) {
    val lazyAdapter = LazyProvider<RequestFactory> { SharedFactory() }
    override fun createParser(): ResponseParser {
        return lazyAdapter.get() as ResponseParser
    }
}
