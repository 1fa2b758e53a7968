/*
 * Creates a new UsageApiHandler on each invoke. Being a function object, it can be passed straight
 * to lazy.
 */
package app.parse

object UsageHandlerFactory : () -> UsageApiHandler {
    override fun invoke(): UsageApiHandler {
        return UsageApiHandler()
    }
}
