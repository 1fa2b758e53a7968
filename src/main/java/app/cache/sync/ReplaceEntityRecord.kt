package app.cache.sync

import app.model.InfoRecord
import com.pelnelio.scm.application.GlobalAccess

/**
 * Replaces the stored record with item. The delete commits in its own transaction before the
 * insert transaction starts.
 */
suspend fun replaceEntityRecord(item: InfoRecord) {
    GlobalAccess.instance!!.database.appDataDao().run {
        __db.assertNotSuspendingTransaction()
        deleteStatement.acquire().let { stmt ->
            __db.beginTransaction()
            try {
                stmt.executeStatement()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
                // Released after endTransaction, so the statement returns to deleteStatement even
                // if execution throws.
                deleteStatement.release(stmt)
            }
        }
    }
    GlobalAccess.instance!!.database.appDataDao().run {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            insertAdapter.insert(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
