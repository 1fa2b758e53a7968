package app.db

import androidx.room.DatabaseConfiguration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room base of the app database. Its open-helper delegate (SchemaDelegate) reads the registered
 * callbacks, stores the opened database and starts the invalidation tracker through these members;
 * Room keeps its own ones protected.
 */
abstract class RoomDatabase : androidx.room.RoomDatabase() {
    @JvmField
    var callbacks: List<androidx.room.RoomDatabase.Callback>? = null

    @JvmField
    var db: SupportSQLiteDatabase? = null

    override fun init(configuration: DatabaseConfiguration) {
        super.init(configuration)
        callbacks = mCallbacks
    }

    /** Hands the opened database to Room and starts tracking its tables. */
    fun initInternal(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }
}
