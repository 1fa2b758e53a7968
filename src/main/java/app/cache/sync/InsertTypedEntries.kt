package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess

/** Inserts typed cache entries in one transaction. */
suspend fun insertTypedEntries(entries: ArrayList<TypeRightForRole>) {
    val dao = GlobalAccess.instance!!.database.getListDao()
    val db = dao.db
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    // A throwing insert skips setTransactionSuccessful, so endTransaction rolls back the whole
    // batch.
    try {
        dao.insertionAdapter.insert(entries)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
