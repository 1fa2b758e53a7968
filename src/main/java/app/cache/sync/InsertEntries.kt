package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess

/** Inserts global cache entries in one transaction. */
suspend fun insertEntries(entries: ArrayList<GlobalData>) {
    val dao = GlobalAccess.instance!!.database.globalDao
    val db = dao.db
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    // Without setTransactionSuccessful, endTransaction rolls back, so a failing entry commits
    // none.
    try {
        dao.insertionAdapter.insert(entries)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
