package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Makes the scopes that background work is launched in, and ends them.
 */
object CoroutineScopes {

    fun create(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)

    fun createScope(context: CoroutineContext): CoroutineScope = create(context)

    fun scopeOf(context: CoroutineContext): CoroutineScope = create(context)

    fun cancel(scope: CoroutineScope) {
        scope.cancel()
    }
}
