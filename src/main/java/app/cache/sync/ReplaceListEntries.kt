/*
 * Clears the aux DAO's table with its pooled delete statement, then inserts the new list entries,
 * each step in its own transaction.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess

/** Deletes all list cache entries, then inserts [entries]. */
suspend fun replaceListEntries(entries: ArrayList<GetSettingsList>) {
    val dao = GlobalAccess.instance!!.database.getAuxDao()
    val db = dao.db
    db.assertNotSuspendingTransaction()
    val deleteStatement = dao.deleteStatement
    // The statement is returned to the DAO in the finally block once the transaction has ended,
    // even when the delete throws.
    val statement = deleteStatement.acquire()
    db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
        deleteStatement.release(statement)
    }
    // An insert failure rolls back only this second transaction; the delete above stays committed.
    val insertDao = GlobalAccess.instance!!.database.getAuxDao()
    val insertDb = insertDao.db
    insertDb.assertNotSuspendingTransaction()
    insertDb.beginTransaction()
    try {
        insertDao.insertionAdapter.insert(entries)
        insertDb.setTransactionSuccessful()
    } finally {
        insertDb.endTransaction()
    }
}
