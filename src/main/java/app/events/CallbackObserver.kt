package app.events

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver<T>(private val callback: (T) -> Any?) : Observer<T>, FunctionAdapter {
    /**
     * The number only tells the call sites apart; the callback alone decides what happens.
     */
    constructor(callback: (T) -> Any?, kind: Int) : this(callback)

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Observers wrapping the same callback compare equal, and hashCode follows the callback to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate

    override fun hashCode(): Int = callback.hashCode()

    override fun onChanged(value: T) {
        callback(value)
    }
}
