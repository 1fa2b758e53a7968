package com.pelnelio.scm.application.data.database;

import android.content.Context;

import app.db.schema.SchemaDelegate;

import java.util.HashMap;

import binding.ButtonBarBinding;

import app.db.wrapper.e0_2;
import app.db.wrapper.e_2;
import app.db.wrapper.n_2;

import app.db.dao.ListDao;
import app.db.dao.AppDataDao;
import app.db.dao.WorkDatabaseDaos;

import t1.b_2;
import t1.d_2;

import http.ViewBindingHolder;

/**
 * Database implementation that creates each table's DAO lazily, at most once per database
 * instance. Every getter uses double-checked locking on this object.
 */
public final class SCMDatabase_Impl extends SCMDatabase {
    /**
     * The DAO fields are volatile so the unlocked first read in a getter only sees a fully
     * constructed DAO. Without it, a thread could skip the lock and get a partly built object.
     */
    public volatile AppDataDao apiUpdateDao;
    public volatile AppDataDao bannerUrlDao;
    public volatile WorkDatabaseDaos guestRoleDao;
    public volatile ButtonBarBinding hideShowDao;
    public volatile AppDataDao labelDao;
    public volatile WorkDatabaseDaos loginUserDao;
    public volatile AppDataDao maintenanceDao;
    public volatile AppDataDao masterUrlDao;
    public volatile AppDataDao metricSystemDao;
    public volatile AppDataDao mobileValidationDao;
    public volatile AppDataDao readRightRoleDao;
    public volatile ViewBindingHolder serviceAddressDao;
    public volatile AppDataDao utilityDao;
    public volatile ListDao themeConfigDao;
    public volatile ListDao outagePolygonDao;

    @Override
    public final d_2 e(e_2 clickAction) {
        // Builds the open callback from the incoming config. The configuration handed to
        // clickAction.a carries clickAction.b as context and clickAction.c.
        e0_2 callback = new e0_2(clickAction, new SchemaDelegate(this, 28, 2), "9062498d0011b4e3ad80eacf906fec81",
                "ef5060ead9a8ca0cfec487bf8f94499b");
        Context context = clickAction.b;
        String str = clickAction.c;
        b_2 build = new b_2();
        build.a = context;
        build.b = str;
        build.c = callback;
        // build.a() turns the three fields set above into the configuration. Set all three before
        // calling it.
        b_2 configuration = build.a();
        return clickAction.a.g(configuration);
    }

    @Override
    public final n_2 d() {
        // Fifteen table names, one per DAO field above. Both maps passed ahead of them are empty.
        return new n_2(this, new HashMap(0), new HashMap(0), "LabelTable", "MasterUrlTable", "MaintenanceTable", "UtilityData", "MetricSystemData", "ReadRightRole", "ThemeConfiguration", "BannerURLInfo", "OutagePolygonTheme", "HideShowData", "ServiceAddress", "LogInUserTable", "LastApiUpdateTable", "GuestRole", "MobileValidations");
    }

    @Override // com.pelnelio.scm.application.data.database.SCMDatabase
    public final AppDataDao getReadRightRoleDao() {
        AppDataDao appDataDao;
        // Fast path: once set, the field is returned without taking the lock.
        if (this.readRightRoleDao != null) {
            return this.readRightRoleDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both saw null still create only
            // one instance.
            if (this.readRightRoleDao == null) {
                this.readRightRoleDao = new AppDataDao(this, 1);
            }
            // Read into a local while holding the lock, so the value returned is the one seen
            // under the lock.
            appDataDao = this.readRightRoleDao;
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
    public final AppDataDao getBannerUrlDao() {
        AppDataDao appDataDao;
        if (this.bannerUrlDao != null) {
            return this.bannerUrlDao;
        }
        synchronized (this) {
            if (this.bannerUrlDao == null) {
                this.bannerUrlDao = new AppDataDao(this, 2);
            }
            appDataDao = this.bannerUrlDao;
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
    public final ButtonBarBinding getHideShowDao() {
        ButtonBarBinding buttonBarBinding;
        if (this.hideShowDao != null) {
            return this.hideShowDao;
        }
        synchronized (this) {
            if (this.hideShowDao == null) {
                this.hideShowDao = new ButtonBarBinding(this);
            }
            buttonBarBinding = this.hideShowDao;
        }
        return buttonBarBinding;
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
    public final AppDataDao getUtilityDao() {
        AppDataDao appDataDao;
        if (this.utilityDao != null) {
            return this.utilityDao;
        }
        synchronized (this) {
            if (this.utilityDao == null) {
                this.utilityDao = new AppDataDao(this, 7);
            }
            appDataDao = this.utilityDao;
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
    public final AppDataDao getMetricSystemDao() {
        AppDataDao appDataDao;
        if (this.metricSystemDao != null) {
            return this.metricSystemDao;
        }
        synchronized (this) {
            if (this.metricSystemDao == null) {
                this.metricSystemDao = new AppDataDao(this, 9);
            }
            appDataDao = this.metricSystemDao;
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
    public final WorkDatabaseDaos getLoginUserDao() {
        WorkDatabaseDaos workDatabaseDaos;
        if (this.loginUserDao != null) {
            return this.loginUserDao;
        }
        synchronized (this) {
            if (this.loginUserDao == null) {
                this.loginUserDao = new WorkDatabaseDaos(this, 2);
            }
            workDatabaseDaos = this.loginUserDao;
        }
        return workDatabaseDaos;
    }
}
