package payment.location

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapter: wraps a one-argument function (its result is dropped) so it can be used as a Java Observer.
// Every kind behaves the same; it only tells the call sites apart.
class FunctionObserverAdapter<T>(
    private val function: (T) -> Any?,
    val kind: Int = 0
) : Observer<T>, FunctionAdapter {
    constructor(function: (T) -> Any?) : this(function, 0)

    override fun getFunctionDelegate(): Function1<T, Any?> = function
    override fun onChanged(t: T) {
        function(t)
    }
    /**
     * Equality and hash depend only on the wrapped function, so two adapters with the same lambda
     * but different kinds compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    override fun hashCode() = function.hashCode()
}
