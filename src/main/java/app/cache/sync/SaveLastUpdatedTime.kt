package app.cache.sync

import app.db.dao.AppDataDao
import com.pelnelio.scm.application.GlobalAccess
import app.model.StringPair

suspend fun saveLastUpdatedTime(lastUpdate: StringPair) {
    val dao : AppDataDao = GlobalAccess.instance!!.database.appDataDao()

    val db = dao.database

    db.assertOpen()
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    db.beginTransaction()
    try {
        dao.insertAdapter.insertSystemIdInfo(lastUpdate)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }

}
