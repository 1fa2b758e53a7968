/*
 * Starts refreshActivity on the main thread without waiting for it, then runs shareLaunch on the
 * IO dispatcher and suspends until it returns, so the two can overlap.
 */
package app.ui.util

import app.ui.util.DataHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.CustomerLookupCoroutine(sessionStore: DataHolder, customerNumber: String, selectedNumber: String, aliasLabel: String, coroutineScope: CoroutineScope) {
    launch(Dispatchers.Main) {
        refreshActivity(sessionStore)
    }
    withContext(Dispatchers.IO) {
        shareLaunch(this, sessionStore, customerNumber, selectedNumber, aliasLabel, coroutineScope)
    }
}
