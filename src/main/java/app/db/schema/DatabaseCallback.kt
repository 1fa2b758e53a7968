package app.db.schema

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * What a registered database callback does when SchemaDelegate opens the database: as Room's
 * Callback.onOpen, nothing unless a callback overrides it (the app registers none).
 */
object DatabaseCallback {
    @JvmStatic
    fun onOpen(db: SupportSQLiteDatabase) {
    }
}
