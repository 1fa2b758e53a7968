package app.reactive

/**
 * Maps one value of a request chain to the next.
 */
interface ResultFunction {
    fun apply(clientTokenFromNetwork: Any): Any
}
