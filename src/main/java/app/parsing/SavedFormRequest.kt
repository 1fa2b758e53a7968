package app.parsing

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.services3.ServiceViewModel

/**
 * Sends the service, contact-us and saved-form requests; ServiceRequestHandler reads the answers.
 */
class SavedFormRequest(callback: ServiceViewModel) : ApiRequestSender(callback) {
    private val handlerProvider = LazyProvider { ServiceRequestHandler() }

    override fun createParser(): ResponseParser = handlerProvider.get()
}
