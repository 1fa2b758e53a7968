/*
 * Empties the read-right-role table with the DAO's delete statement, then inserts the new entries.
 * The two steps run in separate transactions.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData

/** Deletes all read right role entries, then inserts [entries]. */
suspend fun replaceAuxEntries(entries: ArrayList<GetReadRightRoleData>) {
    val dao = GlobalAccess.instance!!.database.getReadRightRoleDao()
    val db = dao.database
    db.assertNotSuspendingTransaction()
    val deleteStatement = dao.deleteStatement
    // The acquired statement is released in the finally block, after endTransaction, even if the
    // delete throws.
    val statement = deleteStatement.acquire()
    db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
        deleteStatement.release(statement)
    }
    // The delete is already committed at this point. If the insert below throws, only the insert
    // is rolled back and the delete stays.
    val insertDao = GlobalAccess.instance!!.database.getReadRightRoleDao()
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
