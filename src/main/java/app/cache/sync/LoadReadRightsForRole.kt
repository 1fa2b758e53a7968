/*
 * Reads every ReadRightRole row whose roleID matches the argument and maps each cursor row to a
 * GetReadRightRoleData holding its role ID and right name.
 */
package app.cache.sync

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData
import androidx.room.util.query as dbQuery

/** Gets the read rights stored for a role. */
suspend fun loadReadRightsForRole(roleId: Int): ArrayList<GetReadRightRoleData> {
    val dao = GlobalAccess.instance!!.database.getReadRightRoleDao()
    // The pooled query has one argument slot, filled at index 1 below, and it must be released
    // after use.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM ReadRightRole WHERE roleID = ?", 1)
    query.bindLong(1, roleId.toLong())
    val db = dao.database
    db.assertNotSuspendingTransaction()
    val cursor: Cursor = dbQuery(db, query, false, null)
    val rights: ArrayList<GetReadRightRoleData>
    try {
        val roleIdIndex = getColumnIndexOrThrow(cursor, "RoleID")
        val rightNameIndex = getColumnIndexOrThrow(cursor, "RightName")
        // The list is sized from the row count, so a role with no stored rows yields an empty
        // list, never null.
        rights = ArrayList(cursor.count)
        while (cursor.moveToNext()) {
            val data = GetReadRightRoleData()
            data.roleID = cursor.getInt(roleIdIndex)
            data.rightName = cursor.getString(rightNameIndex)
            rights.add(data)
        }
    } finally {
        // The cursor is closed and the pooled query released even when a column lookup throws.
        cursor.close()
        query.release()
    }
    return rights
}
