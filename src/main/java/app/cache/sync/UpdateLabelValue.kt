/*
 * Decrypts the control id, binds it and the new value into the DAO's shared update statement, and
 * runs that statement in a transaction.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import app.ui.util.decryptString

fun updateLabelValue(controlIdEncrypted: String, value: String?) {
    val serviceAddressDao = GlobalAccess.instance!!.database.getServiceAddressDao()
    val controlId = controlIdEncrypted.decryptString()
    serviceAddressDao.database.assertNotSuspendingTransaction()
    val statement = serviceAddressDao.updateLabelStatement.acquire()
    // A null value or a null decrypt result is bound as SQL NULL rather than skipped.
    if (value == null) {
        statement.bindNull(1)
    } else {
        statement.bindString(1, value)
    }
    if (controlId == null) {
        statement.bindNull(2)
    } else {
        statement.bindString(2, controlId)
    }
    serviceAddressDao.database.beginTransaction()
    try {
        statement.executeUpdateDelete()
        serviceAddressDao.database.setTransactionSuccessful()
    } finally {
        serviceAddressDao.database.endTransaction()
        // The statement goes back to the DAO after every call, even when the update fails.
        serviceAddressDao.updateLabelStatement.release(statement)
    }
}
