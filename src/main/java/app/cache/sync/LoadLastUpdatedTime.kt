/*
 * Looks up the LastUpdated text stored for one MasterID in LastApiUpdateTable through a raw Room
 * query. It returns an empty string when nothing is found.
 */
package app.cache.sync

import app.db.dao.AppDataDao
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import app.model.StringPair
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as dbQuery

suspend fun loadLastUpdatedTime(masterId: String?): String {
    val dao: AppDataDao = GlobalAccess.instance!!.database.getApiUpdateDao()
    val sqlQuery = RoomSQLiteQuery.acquire(
        "SELECT * FROM LastApiUpdateTable WHERE MasterID = ?", 1)
    // A null id binds SQL NULL, and MasterID = NULL never matches, so a null id always gives the
    // empty string.
    if (masterId == null) {
        sqlQuery.bindNull(1)
    } else {
        sqlQuery.bindString(1, masterId)
    }

    val db = dao.database
    db.assertNotSuspendingTransaction()
    val cursor = dbQuery(db, sqlQuery, false, null)
    val stringPair: StringPair?
    try {

        val masterIdIndex = getColumnIndexOrThrow(cursor, "MasterID")
        val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "LastUpdated")

        // Only the first matching row is read, and a NULL LastUpdated column also ends as the
        // empty string.
        if (cursor.moveToFirst()) {
            stringPair = StringPair()
            stringPair.name = cursor.getString(masterIdIndex)
            stringPair.value = cursor.getString(lastUpdatedIndex)
        } else {
            stringPair = null
        }
        return stringPair?.value ?: ""
    } finally {
        cursor.close()
        sqlQuery.release()
    }

}
