/*
 * Builds the Room database as a function object, and the shared instance fits any (Context) ->
 * Any? creator slot.
 */
package app.database

import android.content.Context
import androidx.room.Room
import com.pelnelio.scm.application.data.database.SCMDatabase

class SCMDatabaseFactory : (Context) -> SCMDatabase {
    companion object {
        @JvmField
        val instance = SCMDatabaseFactory()
    }

    override fun invoke(context: Context): SCMDatabase {
        val builder = Room
            .databaseBuilder(context, SCMDatabase::class.java, SCMDatabase.DB_NAME)
        // Tables are dropped and rebuilt, losing their data, when no migration path matches.
        builder.fallbackToDestructiveMigration()
        builder.allowMainThreadQueries()
        return builder.build()
    }
}
