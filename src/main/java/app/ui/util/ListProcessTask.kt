package app.ui.util

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that [AppUtils.processListAsync] launches: loads the items of [holder] and hands them
 * to its repository.
 */
class ListProcessTask(
    private val holder: DataHolder,
    private val scope: CoroutineScope,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launched: CoroutineScope) {
        StartLoadingCoroutine(holder, scope).execute()
    }
}
