/*
 * Fetches the ThemeConfiguration row whose ConfigID matches, or null when none does, with the same
 * pooled-query and cursor pattern as the service address load.
 */
package app.cache.sync

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration
import androidx.room.util.query as dbQuery
import androidx.room.RoomSQLiteQuery

fun loadThemeConfiguration(configId: Int): GetThemeConfiguration? {
    val listDao = GlobalAccess.instance!!.database.getThemeConfigDao()
    val query = RoomSQLiteQuery.acquire("SELECT * FROM ThemeConfiguration WHERE ConfigID = ?", 1)
    // Bind positions start at 1 to match the single ? in the SQL, and the Int is widened to Long
    // for binding.
    query.bindLong(1, configId.toLong())
    val database = listDao.database
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = dbQuery(database, query, false, null)
    try {
        val configIdIndex = getColumnIndexOrThrow(cursor, "ConfigID")
        val utilityIdIndex = getColumnIndexOrThrow(cursor, "UtilityID")
        val moduleNameIndex = getColumnIndexOrThrow(cursor, "ModuleName")
        val configOptionIndex = getColumnIndexOrThrow(cursor, "ConfigOption")
        val configValueIndex = getColumnIndexOrThrow(cursor, "ConfigValue")
        // Only the first matching row is read, so if several rows share the ConfigID the rest are
        // ignored; zero rows give null.
        return if (cursor.moveToFirst()) {
            val configuration = GetThemeConfiguration()
            configuration.configID = cursor.getInt(configIdIndex)
            configuration.utilityID = cursor.getInt(utilityIdIndex)
            configuration.moduleName = cursor.getString(moduleNameIndex)
            configuration.configOption = cursor.getString(configOptionIndex)
            configuration.configValue = cursor.getString(configValueIndex)
            configuration
        } else {
            null
        }
    } finally {
        // This runs in the found, not-found and failing cases alike, and returns the query to the
        // pool.
        cursor.close()
        query.release()
    }
}
