/*
 * Gives the API request sender its response parser, a ReportDataHandler that a LazyProvider
 * creates on demand instead of at construction.
 */
package app.billreport

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.efficiency.EfficiencyViewModel

class ReportCallbackHandler(callback: EfficiencyViewModel) : ApiRequestSender(callback) {

    val presenter: LazyProvider<ReportDataHandler> = LazyProvider { ReportDataHandler() }

    override fun createParser(): ResponseParser {
        return presenter.get()
    }

}
