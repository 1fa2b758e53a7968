/*
 * Runs the login-user DAO's deleteListRows statement and commits it, then inserts the whole
 * AuthConfig list in a second transaction.
 */
package app.cache.sync

import app.maintenance.AuthConfig
import com.pelnelio.scm.application.GlobalAccess

suspend fun replaceListRows(_list: List<AuthConfig>) {
    GlobalAccess.instance!!.database.getLoginUserDao().run {
        database.assertNotSuspendingTransaction()
        deleteListRows.acquire().let { stmt ->
            database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                deleteListRows.release(stmt)
            }
        }
    }
    // An empty list still runs the delete, and a failed insert cannot undo that delete because it
    // committed in its own transaction.
    GlobalAccess.instance!!.database.getLoginUserDao().run {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(_list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
