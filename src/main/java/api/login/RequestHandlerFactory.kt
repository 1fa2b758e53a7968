/*
 * Supplies a new RequestHandler each time it is invoked.
 */
package api.login

import api.base.ResponseParser

object RequestHandlerFactory : () -> ResponseParser {
    override fun invoke(): ResponseParser = RequestHandler()
}
