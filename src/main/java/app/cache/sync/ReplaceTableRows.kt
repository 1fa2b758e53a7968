package app.cache.sync

import app.db.dao.AppDataDao
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.HideShowData

/**
 * Deletes every row of the DAO's table, then inserts [rows]. The delete commits in its own
 * transaction before the insert transaction starts.
 */
private fun replaceRows(dao: AppDataDao, rows: Iterable<Any>) {
    val db = dao.database
    db.assertNotSuspendingTransaction()
    val statement = dao.deleteStatement.acquire()
    db.beginTransaction()
    try {
        statement.executeUpdateDelete()
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
        dao.deleteStatement.release(statement)
    }
    db.beginTransaction()
    try {
        dao.insertAdapter.insert(rows)
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}

/** Replaces the stored maintenance window with [data]. */
suspend fun replaceMaintenanceData(data: Any) =
    replaceRows(GlobalAccess.instance!!.database.getMaintenanceDao(), listOf(data))

/** Replaces the stored feature toggles with [rows]. */
suspend fun replaceHideShowData(rows: ArrayList<HideShowData>) =
    replaceRows(GlobalAccess.instance!!.database.getHideShowDao(), rows)

/** Replaces the stored input validation rules with [rows]. */
suspend fun replaceControlList(rows: List<Any>) =
    replaceRows(GlobalAccess.instance!!.database.getMobileValidationDao(), rows)
