/*
 * Inserts every MasterData item in one transaction. setTransactionSuccessful is reached only when
 * the insert returns, so a throw rolls back all rows.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.MasterData

suspend fun insertItemList(itemlist: ArrayList<MasterData>) {
    GlobalAccess.instance!!.database.getMasterUrlDao().run {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(itemlist)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
