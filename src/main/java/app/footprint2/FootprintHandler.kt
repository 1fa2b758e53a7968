/*
 * Sends footprint API requests for a FootprintViewModel and gets its response parser from a
 * LazyProvider built on FootprintServiceFactory.
 */
package app.footprint2

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import efficiency.footprint.FootprintViewModel

class FootprintHandler(callback: FootprintViewModel) : ApiRequestSender(callback) {

    private val footprintLoader = LazyProvider(FootprintServiceFactory)

    override fun createParser(): ResponseParser {
        return footprintLoader.get()
    }
}
