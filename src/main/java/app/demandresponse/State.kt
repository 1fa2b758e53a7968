package app.demandresponse

/**
 * The outcome of a request as a screen observes it: the data on success, the message on a failed
 * or rejected call, or that the call is still running.
 */
sealed class State<out T> {
    class Success<out T>(val data: T) : State<T>()

    class Error(val message: String?) : State<Nothing>()

    class HttpError(val message: String?) : State<Nothing>()

    object Loading : State<Nothing>()
}
