/*
 * Adapts a Kotlin function to a LiveData Observer, so equality and hashing follow the wrapped
 * function rather than the adapter instance.
 */
package app.billing2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each change to the wrapped function.
class FunctionObserver(private val function: (Any?) -> Any?, private val kind: Int) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function
        override fun onChanged(value: Any?) { function(value) }
        /**
         * Equal to any Observer that is also a FunctionAdapter with an equal delegate; kind plays
         * no part.
         */
        override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
        override fun hashCode(): Int = function.hashCode()
    }
