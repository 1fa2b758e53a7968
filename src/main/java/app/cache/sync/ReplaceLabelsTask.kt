/*
 * Writes utility rows inside a blocking Room transaction, so a failed insert leaves no partial
 * batch behind.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetUtilityData

// Inserts the given rows through the UtilityData DAO inside a single transaction.
internal class ReplaceLabelsTask(
    private val utilityData: ArrayList<GetUtilityData>,
) {
    fun run() {
        val utilityDao = GlobalAccess.instance!!.database.getUtilityDao()
        val database = utilityDao.database
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            utilityDao.insertAdapter.insert(utilityData)
            database.setTransactionSuccessful()
        } finally {
            // Runs even on failure; if setTransactionSuccessful was not reached, the transaction
            // rolls back.
            database.endTransaction()
        }
    }
}
