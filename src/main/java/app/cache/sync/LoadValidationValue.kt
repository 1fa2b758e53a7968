/*
 * Looks up MobileValidations rows by control name and property name, builds a ControlProperty for
 * each row, and returns the first row's value passed through trimOrEmpty.
 */
package app.cache.sync

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import app.model.ControlProperty
import app.ui.util.trimOrEmpty
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import androidx.room.util.query as dbQuery

/** Gets the trimmed validation value stored for a control and property. */
suspend fun loadValidationValue(controlName: String?, propertyName: String?): String {
    val dao = GlobalAccess.instance!!.database.getMobileValidationDao()
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM MobileValidations WHERE ControlName = ? AND PropertyName = ?", 2
    )
    // A null name binds SQL NULL. Because NULL = NULL is never true in SQL, a null argument
    // matches no rows.
    if (controlName == null) {
        query.bindNull(1)
    } else {
        query.bindString(1, controlName)
    }
    if (propertyName == null) {
        query.bindNull(2)
    } else {
        query.bindString(2, propertyName)
    }
    val db = dao.database
    db.assertNotSuspendingTransaction()
    val cursor: Cursor = dbQuery(db, query, false, null)
    val properties: ArrayList<ControlProperty>
    try {
        // getColumnIndexOrThrow throws if any of these three columns is missing. The finally block
        // still frees the cursor and the query.
        val controlNameIndex = getColumnIndexOrThrow(cursor, "ControlName")
        val propertyNameIndex = getColumnIndexOrThrow(cursor, "PropertyName")
        val valueIndex = getColumnIndexOrThrow(cursor, "Value")
        properties = ArrayList(cursor.count)
        while (cursor.moveToNext()) {
            properties.add(
                ControlProperty(
                    cursor.getString(controlNameIndex),
                    cursor.getString(propertyNameIndex),
                    cursor.getString(valueIndex)
                )
            )
        }
    } finally {
        cursor.close()
        query.release()
    }
    // Only the first matched row counts: if two rows match, the second row's value is ignored. The
    // query has no ORDER BY, so SQLite decides which row comes first. With no match, trimOrEmpty
    // receives null.
    return properties.firstOrNull()?.value.trimOrEmpty()
}
