package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

/**
 * Replaces the stored service addresses with the list given at construction.
 */
internal class SaveAddressesAction(private val mServiceAddressList: ArrayList<ServiceAddress>) {

    // Clears the stored addresses, then stores the given list, each step in its own transaction
    operator fun invoke() {
        val clearDao = GlobalAccess.instance!!.database.serviceAddressDao()
        val clearDb = clearDao.roomDatabase
        clearDb.b()
        val deleteAllStatement = clearDao.deleteAllStatement
        val statement = deleteAllStatement.a()
        clearDb.c()
        try {
            statement.r()
            clearDb.h()
        } finally {
            clearDb.f()
            // Runs even when r() or h() throws, so the statement taken from a() is always handed
            // back through c().
            deleteAllStatement.c(statement)
        }

        val insertDao = GlobalAccess.instance!!.database.serviceAddressDao()
        val db = insertDao.roomDatabase
        db.b()
        db.c()
        try {
            // Starts only after the clear step's finally block has run; an exception here
            // propagates after f() without reversing the clear step.
            insertDao.insertionAdapter.e(mServiceAddressList)
            db.h()
        } finally {
            db.f()
        }
    }
}
