package app.outage4

import api.base.ResponseParser
import app.api.ApiRequestSender
import pinning.ResultCallback

/**
 * Fetches the outage files (current, planned, county and zip code summaries); OutageParser reads
 * what they answer.
 */
class OutageApiClient(callback: ResultCallback) : ApiRequestSender(callback) {
    override fun createParser(): ResponseParser = OutageParser()
}
