/*
 * Runs the API-update DAO's deleteStatement in its own transaction, then inserts the given
 * InfoRecord in a second transaction.
 */
package app.cache.sync

import app.model.InfoRecord
import com.pelnelio.scm.application.GlobalAccess

suspend fun replaceEntityRecord(item: InfoRecord) {
    GlobalAccess.instance!!.database.getApiUpdateDao().run {
        database.assertNotSuspendingTransaction()
        deleteStatement.acquire().let { stmt ->
            database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                deleteStatement.release(stmt)
            }
        }
    }
    // The two transactions are separate, so a failed insert leaves the earlier delete already
    // committed.
    GlobalAccess.instance!!.database.getApiUpdateDao().run {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
