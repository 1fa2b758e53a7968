package app.cache.sync

import app.maintenance.AuthConfig
import com.pelnelio.scm.application.GlobalAccess

/**
 * Replaces the table contents with _list. The delete commits in its own transaction before the
 * insert transaction starts.
 */
suspend fun replaceListRows(_list: List<AuthConfig>) {
    GlobalAccess.instance!!.database.buttonBarBinding().run {
        __db.assertNotSuspendingTransaction()
        deleteListRows.acquire().let { stmt ->
            __db.beginTransaction()
            try {
                stmt.executeStatement()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
                // Released after endTransaction, so the statement returns to deleteListRows even
                // if execution throws.
                deleteListRows.release(stmt)
            }
        }
    }
    GlobalAccess.instance!!.database.buttonBarBinding().run {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            insertAdapter.insertAll(_list)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
