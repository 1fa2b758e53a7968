package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

suspend fun saveServiceAddresses(list: ArrayList<ServiceAddress>) {
    val listDao = GlobalAccess.instance!!.database.listDao()
    val database = listDao.db
    database.assertNotSuspendingTransaction()
    // The whole list is inserted in one transaction. If any insert throws, none of it is
    // committed.
    database.beginTransaction()
    try {
        listDao.insertAdapter.insert(list)
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
    }
}
