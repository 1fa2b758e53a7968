/*
 * Writes the given theme configuration rows through the theme DAO's insert adapter inside one
 * blocking transaction.
 */
package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration

suspend fun saveServiceAddresses(list: ArrayList<GetThemeConfiguration>) {
    val listDao = GlobalAccess.instance!!.database.getThemeConfigDao()
    val database = listDao.database
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
        listDao.insertAdapter.insert(list)
        // This line is skipped when the insert throws, so endTransaction rolls back every row.
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
    }
}
