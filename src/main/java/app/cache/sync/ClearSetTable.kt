package app.cache.sync

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.pelnelio.scm.application.GlobalAccess

/** Deletes every stored right-for-set entry. */
suspend fun clearSetTable() {
    val dao = GlobalAccess.instance!!.database.getATSRightForSetDAO()
    (dao.db as RoomDatabase).assertNotSuspendingTransaction()
    val statement = (dao.deleteStatement as SharedSQLiteStatement).acquire()
    (dao.db as RoomDatabase).beginTransaction()
    // If the delete throws, endTransaction rolls it back. The statement acquired above is still
    // released in finally.
    try {
        statement.executeUpdateDelete()
        (dao.db as RoomDatabase).setTransactionSuccessful()
    } finally {
        (dao.db as RoomDatabase).endTransaction()
        (dao.deleteStatement as SharedSQLiteStatement).release(statement)
    }
}
