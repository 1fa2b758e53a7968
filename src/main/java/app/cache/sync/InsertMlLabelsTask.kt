/*
 * Writes a batch of label rows through the label DAO, then runs two loads concurrently on the
 * caller's scope and returns both results in the order they were started.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.LabelData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Stores the new labels, then reloads both label caches in parallel.
internal class InsertMlLabelsTask(
    private val newLabels: ArrayList<LabelData>,
) {
    suspend fun run(scope: CoroutineScope): List<ArrayList<LabelData>> {
        // Throws NullPointerException if the application instance is unset.
        val globalAccess = GlobalAccess.instance!!
        globalAccess.database.getLabelDao().insertAdapter.insert(newLabels)
        return listOf(
            scope.async { loadLabelKeys() },
            scope.async { loadLabelKeysAlt() },
        ).awaitAll()
    }
}
