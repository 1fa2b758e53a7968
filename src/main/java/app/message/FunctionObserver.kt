package app.message

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as a LiveData observer.
 */
class FunctionObserver(
    val function: (Any?) -> Unit,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two wrappers around the same function count as the same observer, and hashCode follows the
     * same function so it stays consistent with equals. kind plays no part here.
     */
    override fun equals(other: Any?): Boolean {
        // Equal to any observer wrapping the same function
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
