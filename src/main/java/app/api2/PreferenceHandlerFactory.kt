/*
 * Used as a factory function: each invoke returns a new PreferenceHandler.
 */
package app.api2

import api.base.ResponseParser

object PreferenceHandlerFactory : () -> ResponseParser {
    override fun invoke(): ResponseParser = PreferenceHandler()
}
