/*
 * Inserts right-for-set entries through the DAO's insertion adapter in one transaction. There is
 * no delete step, so what happens to existing rows depends on the adapter's conflict handling.
 */
package app.cache.sync

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import com.pelnelio.scm.application.GlobalAccess

/** Inserts right-for-set entries in one transaction. */
suspend fun replaceSetEntries(entries: ArrayList<GetSettingsRightForSet>) {
    // The DAO's db and insertionAdapter are cast at each use, and a mismatched runtime type throws
    // ClassCastException.
    val dao = GlobalAccess.instance!!.database.getATSRightForSetDAO()
    (dao.db as RoomDatabase).assertNotSuspendingTransaction()
    (dao.db as RoomDatabase).beginTransaction()
    try {
        (dao.insertionAdapter as EntityInsertionAdapter<GetSettingsRightForSet>).insert(entries)
        (dao.db as RoomDatabase).setTransactionSuccessful()
    } finally {
        (dao.db as RoomDatabase).endTransaction()
    }
}
