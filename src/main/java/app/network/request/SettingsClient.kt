/*
 * Hands its request sender a SettingsHandler as the response parser, taken from a provider that
 * each client builds once.
 */
package app.network.request

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.viewmodel.SettingsLegalViewModel

class SettingsClient(callback: SettingsLegalViewModel) :
    ApiRequestSender(callback) {
    private val handlerProvider = LazyProvider { SettingsHandler() }

    override fun createParser(): ResponseParser = handlerProvider.get()
}
