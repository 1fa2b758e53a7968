/*
 * Writes one StringPair through the DAO's insert adapter inside a transaction that is marked
 * successful only if the insert does not throw.
 */
package app.cache.sync

import app.db.dao.AppDataDao
import com.pelnelio.scm.application.GlobalAccess
import app.model.StringPair

suspend fun saveLastUpdatedTime(lastUpdate: StringPair) {
    val dao : AppDataDao = GlobalAccess.instance!!.database.getApiUpdateDao()

    val db = dao.database

    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
        dao.insertAdapter.insert(lastUpdate)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }

}
