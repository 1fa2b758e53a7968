/*
 * Stateless factory that returns a new FootprintService on each call.
 */
package app.footprint2

object FootprintServiceFactory : () -> FootprintService {
    override fun invoke(): FootprintService = FootprintService()
}
