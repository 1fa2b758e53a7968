/*
 * Writes a batch of guest roles through the DAO's insert adapter inside one transaction, so the
 * whole batch either commits together or rolls back together.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GuestRole

/** Inserts the guest roles in one transaction. */
suspend fun insertEntries(entries: ArrayList<GuestRole>) {
    val dao = GlobalAccess.instance!!.database.getGuestRoleDao()
    val db = dao.database
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
        dao.insertAdapter.insert(entries)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
