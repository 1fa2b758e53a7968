/*
 * Looks up one MasterUrlTable row through the MasterUrl DAO's database, builds a MasterData from
 * the first matching row, and reduces it to its service name. The cursor and the pooled statement
 * are freed in finally whatever happens.
 */
package app.cache.sync

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.MasterData

/**
 * Returns the ServiceName of the matching MasterUrlTable row. Returns
 * "" when no row matches or ServiceName is null.
 */
suspend fun getMasterServiceName(masterID: String?): String {
    GlobalAccess.instance!!.database.getMasterUrlDao().run {
        val _sql = "SELECT * FROM MasterUrlTable WHERE MasterID = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        // A null masterID is bound as SQL NULL. MasterID = NULL is never true in SQL, so that case
        // falls through to the empty-string result.
        masterID?.let {
            _statement.bindString(1, it)
        }?: _statement.bindNull(1)
        database.assertNotSuspendingTransaction()
        val _cursor = dbQuery(database, _statement, false, null)
        try {
            val get_masterID: Int = getColumnIndexOrThrow(_cursor, "MasterID")
            val get_serviceName: Int = getColumnIndexOrThrow(_cursor, "ServiceName")
            val get_lastUpdated: Int = getColumnIndexOrThrow(_cursor, "LastUpdated")
            var _result: MasterData? = null
            if (_cursor.moveToFirst()) {
                _result = MasterData()
                _result.masterID = _cursor.getString(get_masterID)
                _result.serviceName = _cursor.getString(get_serviceName)
                _result.lastUpdated = _cursor.getString(get_lastUpdated)
            }
            return _result?.serviceName ?: ""
        } finally {
            _cursor.close()
            // Hands the acquired statement back to RoomSQLiteQuery's shared pool, so pooled
            // entries are not held after the lookup.
            _statement.release()
        }
    }
}
