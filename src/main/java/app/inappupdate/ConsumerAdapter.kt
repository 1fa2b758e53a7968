/*
 * Adapts a plain Kotlin callback to the g_2 and ResultCallback interfaces: both c and onResult
 * hand the result unchanged to callback, whichever value mode holds.
 */
package app.inappupdate

import app.callback.ResultCallback
import app.media.task.g_2

internal class ConsumerAdapter(
    private val callback: (Any?) -> Unit,
    private val mode: Int,
) : g_2, ResultCallback {

    /** @param result the data produced by the fetch result. */
    override fun c(result: Any?) {
        when (mode) {
            0 -> callback(result)
            1 -> callback(result)
            else -> callback(result)
        }
    }

    override fun onResult(result: Any?) {
        when (mode) {
            3 -> callback(result)
            else -> callback(result)
        }
    }
}
