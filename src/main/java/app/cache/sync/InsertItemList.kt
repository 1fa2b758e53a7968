package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.MasterData

/**
 * All items go in one transaction, so if insertAll throws, none of itemlist is committed.
 */
suspend fun insertItemList(itemlist: ArrayList<MasterData>) {
    GlobalAccess.instance!!.database.masterDataDao().run {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            insertAdapter.insertAll(itemlist)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
