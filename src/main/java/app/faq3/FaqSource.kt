/*
 * Sends requests for a ContactSupportViewModel and supplies a parser from a LazyProvider wrapping
 * FaqRequestHandler construction, cast to ResponseParser.
 */
package app.faq3

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.contactsupport.ContactSupportViewModel
import app.core.base.LazyProvider

class FaqSource(callback: ContactSupportViewModel) : ApiRequestSender(callback) {

    val provider = LazyProvider { FaqRequestHandler() }

    override fun createParser(): ResponseParser = provider.get() as ResponseParser
}
