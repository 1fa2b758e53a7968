package app.media.task

/**
 * Outcome of one report send: the report that went out, or the error that stopped it.
 */
interface AccountInfoListener {
    fun onSuccess(result: Any?)
    fun onFailure(exception: Exception)
}
