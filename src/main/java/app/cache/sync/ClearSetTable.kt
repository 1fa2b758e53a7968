/*
 * Runs the login-user DAO's pooled delete statement inside one transaction, so the change commits
 * only if executeUpdateDelete returns without throwing.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess

/** Deletes the stored signed-in user rows. */
suspend fun clearSetTable() {
    val dao = GlobalAccess.instance!!.database.getLoginUserDao()
    dao.database.assertNotSuspendingTransaction()
    val statement = dao.deleteListRows.acquire()
    dao.database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        dao.database.setTransactionSuccessful()
    } finally {
        dao.database.endTransaction()
        // The statement goes back to the DAO only after the transaction ends, so the next call can
        // acquire it again.
        dao.deleteListRows.release(statement)
    }
}
