package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app runs its work on: background and io for database and network work,
 * defaultDispatcher for CPU work.
 */
object AppDispatchers {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
}
