package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData

/**
 * Replaces the stored metric system rows with the list given at construction.
 */
internal class SaveAddressesAction(private val mServiceAddressList: ArrayList<GetMetricSystemData>) {

    // Clears the stored rows, then stores the given list, each step in its own transaction
    operator fun invoke() {
        val clearDao = GlobalAccess.instance!!.database.getMetricSystemDao()
        val clearDb = clearDao.database
        clearDb.assertNotSuspendingTransaction()
        val deleteAllStatement = clearDao.deleteStatement
        val statement = deleteAllStatement.acquire()
        clearDb.beginTransaction()
        try {
            statement.executeUpdateDelete()
            clearDb.setTransactionSuccessful()
        } finally {
            clearDb.endTransaction()
            // Runs even when the delete or its commit throws, so the acquired statement is always handed
            // back through release().
            deleteAllStatement.release(statement)
        }

        val insertDao = GlobalAccess.instance!!.database.getMetricSystemDao()
        val db = insertDao.database
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // Starts only after the clear step's finally block has run; an exception here
            // propagates after endTransaction() without reversing the clear step.
            insertDao.insertAdapter.insert(mServiceAddressList)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
