package app.cache.sync

import app.model.ControlProperty
import com.pelnelio.scm.application.GlobalAccess

/** Deletes all validation entries, then inserts [entries]. */
suspend fun replaceValidationEntries(entries: ArrayList<ControlProperty>) {
    val dao = GlobalAccess.instance!!.database.getValidationDao()
    val db = dao.db
    db.assertNotSuspendingTransaction()
    val deleteStatement = dao.deleteStatement
    val statement = deleteStatement.acquire()
    // The delete commits in its own transaction before the insert starts. If the insert throws,
    // the table is left empty.
    db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
        // The shared statement is released only after the transaction ends.
        deleteStatement.release(statement)
    }
    val insertDao = GlobalAccess.instance!!.database.getValidationDao()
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
