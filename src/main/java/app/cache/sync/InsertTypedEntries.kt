/*
 * Writes a batch of outage polygon themes through the DAO's insert adapter in one transaction. If
 * any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole batch
 * back.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme

/** Inserts the outage polygon themes in one transaction. */
suspend fun insertTypedEntries(entries: ArrayList<OutagePolygonTheme>) {
    val dao = GlobalAccess.instance!!.database.getOutagePolygonDao()
    val db = dao.database
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
        dao.insertAdapter.insert(entries)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
