package app.presenter

/**
 * Callable factory that returns a new ServiceErrorMapper on each invocation.
 */
class GraphBinderFactory : () -> ServiceErrorMapper {

    override fun invoke(): ServiceErrorMapper = ServiceErrorMapper()

    companion object {
        val instance = GraphBinderFactory()
    }
}
