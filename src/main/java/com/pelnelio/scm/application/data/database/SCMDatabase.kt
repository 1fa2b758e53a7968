/*
 * Declares the app's Room database and the DAO accessors that Room implements. Several accessors
 * share the AppDataDao or ListDao type. The companion, which extends DatabaseInitializer, provides
 * the instance, creator and databasePath fields and the version-change hook that
 * GlobalAccess.database uses.
 */
package com.pelnelio.scm.application.data.database

import android.content.Context
import app.db.RoomDatabase
import app.database.DatabaseInitializer
import app.database.SCMDatabaseFactory
import app.db.dao.AppDataDao
import app.db.dao.ListDao
import app.db.dao.LogInUserDao
import app.db.dao.WorkDatabaseDaos
import http.ViewBindingHolder

abstract class SCMDatabase : RoomDatabase() {
    abstract fun getBannerUrlDao(): AppDataDao
    abstract fun getUtilityDao(): WorkDatabaseDaos
    abstract fun getHideShowDao(): AppDataDao
    abstract fun getLabelDao(): AppDataDao
    abstract fun getApiUpdateDao(): AppDataDao
    abstract fun getLoginUserDao(): LogInUserDao
    abstract fun getMaintenanceDao(): AppDataDao
    abstract fun getMasterUrlDao(): AppDataDao
    abstract fun getMetricSystemDao(): AppDataDao
    abstract fun getMobileValidationDao(): AppDataDao
    abstract fun getThemeConfigDao(): ListDao
    abstract fun getReadRightRoleDao(): AppDataDao
    abstract fun getServiceAddressDao(): ViewBindingHolder
    abstract fun getOutagePolygonDao(): ListDao
    abstract fun getGuestRoleDao(): WorkDatabaseDaos

    companion object : DatabaseInitializer(SCMDatabaseFactory.instance) {
        /**
         * GlobalAccess passes this file name as a literal to getDatabasePath, so the two must stay
         * equal.
         */
        const val DB_NAME = "sew_intellismart.db"
    }

}
