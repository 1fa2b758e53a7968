/*
 * Supplies the Room database implementation for the app's fifteen tables. createOpenHelper wraps a
 * RoomOpenHelper (schema delegate plus two identity hashes) in the helper that the configured
 * SQLite factory builds. createInvalidationTracker registers the table names whose writes
 * observers watch, and clearAllTables empties those same tables in one transaction, then
 * checkpoints and vacuums. Each DAO getter lazily creates one instance, stores it in its volatile
 * field and returns it on later calls, using double-checked locking on this. The table list
 * appears in both the tracker and clearAllTables, so a table added to the schema must be added to
 * both.
 */
package com.pelnelio.scm.application.data.database;

import android.content.Context;

import app.db.schema.SchemaDelegate;

import java.util.HashMap;


import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.ListDao;
import app.db.dao.LogInUserDao;
import app.db.dao.AppDataDao;
import app.db.dao.WorkDatabaseDaos;


import http.ViewBindingHolder;

public final class SCMDatabase_Impl extends SCMDatabase {
    /** Read by SchemaDelegate as the app schema's variable-number limit: none. */
    public static final int ZERO = 0;

    /**
     * Each DAO field stays null until its getter first runs, then holds that instance. Being
     * volatile, a fully built instance made on one thread is visible to the unlocked first read in
     * the getter on another. Several fields share a type and differ only in the int passed to its
     * constructor: AppDataDao gets 1 to 9, ListDao 4 and 5, WorkDatabaseDaos 1 and 2.
     */
    public volatile AppDataDao apiUpdateDao;
    public volatile AppDataDao bannerUrlDao;
    public volatile WorkDatabaseDaos guestRoleDao;
    public volatile AppDataDao hideShowDao;
    public volatile AppDataDao labelDao;
    public volatile LogInUserDao loginUserDao;
    public volatile AppDataDao maintenanceDao;
    public volatile AppDataDao masterUrlDao;
    public volatile AppDataDao metricSystemDao;
    public volatile AppDataDao mobileValidationDao;
    public volatile ListDao outagePolygonDao;
    public volatile AppDataDao readRightRoleDao;
    public volatile ViewBindingHolder serviceAddressDao;
    public volatile ListDao themeConfigDao;
    public volatile WorkDatabaseDaos utilityDao;

    /**
     * Room calls this while building the database, but nothing here opens it. The delegate's
     * create, migrate and open steps run later, on first open. The two strings are the identity
     * hash and legacy hash that RoomOpenHelper compares with the value stored in the file when it
     * opens.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration clickAction) {
        // Builds the open callback from the incoming config. The configuration handed to
        // clickAction.sqliteOpenHelperFactory carries clickAction.context as context and clickAction.name.
        RoomOpenHelper callback = new RoomOpenHelper(clickAction, new SchemaDelegate(this, 28, 2), "9062498d0011b4e3ad80eacf906fec81",
                "ef5060ead9a8ca0cfec487bf8f94499b");
        Context context = clickAction.context;
        String str = clickAction.name;
        // The builder takes the context when created; name and callback are set afterwards. A null
        // name from the configuration means an in-memory database.
        SupportSQLiteOpenHelper.Configuration.Builder build = SupportSQLiteOpenHelper.Configuration.builder(context);
        build.name(str);
        build.callback(callback);
        // build.build() turns the three values set above into the configuration. Set all three before
        // calling it.
        SupportSQLiteOpenHelper.Configuration configuration = build.build();
        // The factory chosen in the configuration decides the concrete helper class; Room keeps
        // the returned helper and serves it from getOpenHelper afterwards.
        return clickAction.sqliteOpenHelperFactory.create(configuration);
    }

    /**
     * The two empty maps mean no shadow tables and no view-to-table mappings, so observers hear
     * only about writes to the fifteen tables named. Names must match the schema exactly, because
     * Room rejects an observer registered for a table it does not know.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "LabelTable", "MasterUrlTable", "MaintenanceTable", "UtilityData", "MetricSystemData", "ReadRightRole", "ThemeConfiguration", "BannerURLInfo", "OutagePolygonTheme", "HideShowData", "ServiceAddress", "LogInUserTable", "LastApiUpdateTable", "GuestRole", "MobileValidations");
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since deleting
        // and vacuuming every table can block for a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All fifteen deletes share one transaction, so either every table is emptied or, if
            // any DELETE throws, none are and the exception surfaces after the finally block.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LabelTable`");
            _db.execSQL("DELETE FROM `MasterUrlTable`");
            _db.execSQL("DELETE FROM `MaintenanceTable`");
            _db.execSQL("DELETE FROM `UtilityData`");
            _db.execSQL("DELETE FROM `MetricSystemData`");
            _db.execSQL("DELETE FROM `ReadRightRole`");
            _db.execSQL("DELETE FROM `ThemeConfiguration`");
            _db.execSQL("DELETE FROM `BannerURLInfo`");
            _db.execSQL("DELETE FROM `OutagePolygonTheme`");
            _db.execSQL("DELETE FROM `HideShowData`");
            _db.execSQL("DELETE FROM `ServiceAddress`");
            _db.execSQL("DELETE FROM `LogInUserTable`");
            _db.execSQL("DELETE FROM `LastApiUpdateTable`");
            _db.execSQL("DELETE FROM `GuestRole`");
            _db.execSQL("DELETE FROM `MobileValidations`");
            // Must follow the last DELETE; endTransaction commits only when this has run and
            // otherwise rolls back.
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike. The transaction is ended first because VACUUM
            // cannot run inside a transaction.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file, so deleted
            // rows do not linger there. The cursor is closed at once because only the side effect
            // is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If a caller wrapped this call in its own transaction, the database is still in one
            // and VACUUM is skipped. Otherwise VACUUM rebuilds the file and releases the freed
            // pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The unlocked read returns at once when the DAO already exists; otherwise the null check
     * repeats under the lock on this. Example: two threads call this first at the same moment and
     * both see null. The first to take the lock creates the DAO, and the second finds it set and
     * returns the same object. Every other getter below follows this pattern.
     */
    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getBannerUrlDao() {
        AppDataDao appDataDao;
        if (this.bannerUrlDao != null) {
            return this.bannerUrlDao;
        }
        synchronized (this) {
            if (this.bannerUrlDao == null) {
                this.bannerUrlDao = new AppDataDao(this, 1);
            }
            appDataDao = this.bannerUrlDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final WorkDatabaseDaos getGuestRoleDao() {
        WorkDatabaseDaos workDatabaseDaos;
        if (this.guestRoleDao != null) {
            return this.guestRoleDao;
        }
        synchronized (this) {
            if (this.guestRoleDao == null) {
                this.guestRoleDao = new WorkDatabaseDaos(this, 1);
            }
            workDatabaseDaos = this.guestRoleDao;
        }
        return workDatabaseDaos;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getHideShowDao() {
        AppDataDao appDataDao;
        if (this.hideShowDao != null) {
            return this.hideShowDao;
        }
        synchronized (this) {
            if (this.hideShowDao == null) {
                this.hideShowDao = new AppDataDao(this, 2);
            }
            appDataDao = this.hideShowDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getLabelDao() {
        AppDataDao appDataDao;
        if (this.labelDao != null) {
            return this.labelDao;
        }
        synchronized (this) {
            if (this.labelDao == null) {
                this.labelDao = new AppDataDao(this, 3);
            }
            appDataDao = this.labelDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getApiUpdateDao() {
        AppDataDao appDataDao;
        if (this.apiUpdateDao != null) {
            return this.apiUpdateDao;
        }
        synchronized (this) {
            if (this.apiUpdateDao == null) {
                this.apiUpdateDao = new AppDataDao(this, 4);
            }
            appDataDao = this.apiUpdateDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final LogInUserDao getLoginUserDao() {
        LogInUserDao logInUserDao;
        if (this.loginUserDao != null) {
            return this.loginUserDao;
        }
        synchronized (this) {
            if (this.loginUserDao == null) {
                this.loginUserDao = new LogInUserDao(this);
            }
            logInUserDao = this.loginUserDao;
        }
        return logInUserDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getMaintenanceDao() {
        AppDataDao appDataDao;
        if (this.maintenanceDao != null) {
            return this.maintenanceDao;
        }
        synchronized (this) {
            if (this.maintenanceDao == null) {
                this.maintenanceDao = new AppDataDao(this, 5);
            }
            appDataDao = this.maintenanceDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getMasterUrlDao() {
        AppDataDao appDataDao;
        if (this.masterUrlDao != null) {
            return this.masterUrlDao;
        }
        synchronized (this) {
            if (this.masterUrlDao == null) {
                this.masterUrlDao = new AppDataDao(this, 6);
            }
            appDataDao = this.masterUrlDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getMetricSystemDao() {
        AppDataDao appDataDao;
        if (this.metricSystemDao != null) {
            return this.metricSystemDao;
        }
        synchronized (this) {
            if (this.metricSystemDao == null) {
                this.metricSystemDao = new AppDataDao(this, 7);
            }
            appDataDao = this.metricSystemDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getMobileValidationDao() {
        AppDataDao appDataDao;
        if (this.mobileValidationDao != null) {
            return this.mobileValidationDao;
        }
        synchronized (this) {
            if (this.mobileValidationDao == null) {
                this.mobileValidationDao = new AppDataDao(this, 8);
            }
            appDataDao = this.mobileValidationDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final ListDao getThemeConfigDao() {
        ListDao listDao;
        if (this.themeConfigDao != null) {
            return this.themeConfigDao;
        }
        synchronized (this) {
            if (this.themeConfigDao == null) {
                this.themeConfigDao = new ListDao(this, 4);
            }
            listDao = this.themeConfigDao;
        }
        return listDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getReadRightRoleDao() {
        AppDataDao appDataDao;
        if (this.readRightRoleDao != null) {
            return this.readRightRoleDao;
        }
        synchronized (this) {
            if (this.readRightRoleDao == null) {
                this.readRightRoleDao = new AppDataDao(this, 9);
            }
            appDataDao = this.readRightRoleDao;
        }
        return appDataDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final ViewBindingHolder getServiceAddressDao() {
        ViewBindingHolder viewBindingHolder;
        if (this.serviceAddressDao != null) {
            return this.serviceAddressDao;
        }
        synchronized (this) {
            if (this.serviceAddressDao == null) {
                this.serviceAddressDao = new ViewBindingHolder(this);
            }
            viewBindingHolder = this.serviceAddressDao;
        }
        return viewBindingHolder;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final ListDao getOutagePolygonDao() {
        ListDao listDao;
        if (this.outagePolygonDao != null) {
            return this.outagePolygonDao;
        }
        synchronized (this) {
            if (this.outagePolygonDao == null) {
                this.outagePolygonDao = new ListDao(this, 5);
            }
            listDao = this.outagePolygonDao;
        }
        return listDao;
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final WorkDatabaseDaos getUtilityDao() {
        WorkDatabaseDaos workDatabaseDaos;
        if (this.utilityDao != null) {
            return this.utilityDao;
        }
        synchronized (this) {
            if (this.utilityDao == null) {
                this.utilityDao = new WorkDatabaseDaos(this, 2);
            }
            workDatabaseDaos = this.utilityDao;
        }
        return workDatabaseDaos;
    }
}
