package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app hands to its coroutines: [background] and [io] for database, file and
 * network work, [defaultDispatcher] for parsing.
 */
object AppDispatchers {

    val background: CoroutineDispatcher
        get() = Dispatchers.IO

    val io: CoroutineDispatcher
        get() = Dispatchers.IO

    val defaultDispatcher: CoroutineDispatcher
        get() = Dispatchers.Default
}
