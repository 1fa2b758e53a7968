package app.cache.sync

import app.payment.BillingApiClient
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.LabelData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Stores the new labels, then reloads both label caches in parallel.
internal class InsertMlLabelsTask(
    private val newLabels: ArrayList<LabelData>,
) {
    /**
     * The insert finishes before either reload starts, so both reloads see the new rows. The
     * reloads then run concurrently, and `awaitAll` fails if either one throws.
     */
    suspend fun run(scope: CoroutineScope): List<ArrayList<LabelData>> {
        val globalAccess = GlobalAccess.instance!!
        globalAccess.database.labelDao().insertAll(newLabels)
        return listOf(
            scope.async { LabelHelper.loadLabels(BillingApiClient.appContext.resources.getString(R.string.labels_table_name)) },
            scope.async { LabelHelper.loadAltLabels(BillingApiClient.appContext.resources.getString(R.string.labels_company_code_al_table_name)) },
        ).awaitAll()
    }
}
