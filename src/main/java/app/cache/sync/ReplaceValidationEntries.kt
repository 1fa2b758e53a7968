/*
 * Replaces the stored banner URL rows: the DAO's delete statement runs and commits in one
 * transaction, then the entries are inserted in a second transaction.
 */
package app.cache.sync

import com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo
import com.pelnelio.scm.application.GlobalAccess

/** Deletes all banner entries, then inserts [entries]. */
suspend fun replaceValidationEntries(entries: ArrayList<GetBannerURLInfo>) {
    val dao = GlobalAccess.instance!!.database.getBannerUrlDao()
    val db = dao.database
    db.assertNotSuspendingTransaction()
    val deleteStatement = dao.deleteStatement
    // The pooled statement must be released after endTransaction. The finally block does both,
    // even if the delete throws.
    val statement = deleteStatement.acquire()
    db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
        deleteStatement.release(statement)
    }
    // If this insert fails, only its own transaction rolls back, and the table keeps only what the
    // earlier delete left.
    val insertDao = GlobalAccess.instance!!.database.getBannerUrlDao()
    val insertDb = insertDao.database
    insertDb.assertNotSuspendingTransaction()
    insertDb.beginTransaction()
    try {
        insertDao.insertAdapter.insert(entries)
        insertDb.setTransactionSuccessful()
    } finally {
        insertDb.endTransaction()
    }
}
