package com.pelnelio.scm.application.data.database

import android.content.Context
import androidx.room.RoomDatabase
import app.binding.ButtonBarBinding
import app.database.DatabaseInitializer
import app.database.SCMDatabaseFactory
import app.db.dao.AppDataDao
import app.db.dao.ListDao
import app.db.dao.WorkDatabaseDaos
import http.ViewBindingHolder

/**
 * Abstract because Room generates the implementations of these DAO getters.
 */
abstract class SCMDatabase : RoomDatabase() {
    abstract fun getDaoB(): AppDataDao
    abstract fun getDaoC(): WorkDatabaseDaos
    abstract fun getDaoD(): AppDataDao
    abstract fun getDaoE(): AppDataDao
    abstract fun getDaoF(): AppDataDao
    abstract fun getDaoG(): ButtonBarBinding
    abstract fun getDaoH(): AppDataDao
    abstract fun getDaoI(): AppDataDao
    abstract fun getDaoJ(): AppDataDao
    abstract fun getDaoK(): AppDataDao
    abstract fun getDaoL(): ListDao
    abstract fun getDaoM(): AppDataDao
    abstract fun getDaoN(): ViewBindingHolder
    abstract fun getDaoO(): ListDao
    abstract fun getDaoP(): WorkDatabaseDaos

    /**
     * The companion holds the single instance, its one-time creator and the path that
     * GlobalAccess.database fills in.
     */
    companion object : DatabaseInitializer<SCMDatabase, Context>(SCMDatabaseFactory)

}
