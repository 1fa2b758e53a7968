/*
 * Acts as the app's process-wide state holder: onCreate publishes this object and its application
 * context through the companion, registers the activity callbacks and sets the night mode to
 * follow the system. The database property creates the shared SCMDatabase on first read under a
 * lock, then runs the version-change handler when the stored version is not 19. startSessionTimer
 * replaces any running timer with a new one that ticks once a second, and the session fields are
 * public for other code to read and set.
 */
package com.pelnelio.scm.application

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import app.init.BaseApplication
import app.init.SessionTimerTask
import app.network.ApiRequester
import app.tracking.TrackerUtils
import app.ui.util.AppUtils
import com.braintreepayments.api.k_2
import com.pelnelio.scm.application.data.database.SCMDatabase
import java.util.Locale
import java.util.Timer

/**
 * This class extends Application and is called before first activity is loaded.This class initialize,
 * create and and provide the global access of Application in project.
 */
class GlobalAccess : BaseApplication() {

    /**
     * Built only when first read, which happens when onCreate registers it.
     */
    private val activityCallbacks by LazyProvider { ActivityCallbacks() }
    val apiClient by LazyProvider { ApiRequester(this, null) }
    /**
     * Unlike apiClient, which delegates with by, this exposes the LazyProvider object itself.
     */
    val sessionStore = LazyProvider { TrackerUtils(this) }

    /**
     * Creates the shared database on first access; on creation the stored
     * database version is checked against the current one.
     */
    val database: SCMDatabase
        get() {
            val holder = SCMDatabase
            var db = holder.instance
            // The first check skips the lock once the instance exists; the second, inside the
            // lock, keeps a racing thread from creating it again.
            if (db == null) {
                synchronized(holder) {
                    db = holder.instance
                    if (db == null) {
                        // The creator is used once and cleared below, so only the inner null check
                        // keeps a second pass from failing here.
                        val creator = holder.creator!!
                        db = creator(this)
                        holder.instance = db
                        holder.creator = null
                        holder.databasePath = getDatabasePath("sew_intellismart.db").absolutePath
                        k_2.i("RoomSingletonHolder", "stored data " + PreferenceHelper.get("com.pelnelio.scm.db_old_version", 0))
                        // With no stored key the default 0 is read; 0 differs from 19, so the
                        // change handler runs and the multilingual update value is saved.
                        if (PreferenceHelper.get("com.pelnelio.scm.db_old_version", 0) != 19) {
                            holder.onDatabaseVersionChanged(this)
                            PreferenceHelper.put("multilingualupdate", AppUtils.getMultilingualUpdateValue(this))
                        }
                    }
                }
            }
            return db as SCMDatabase
        }

    @JvmField
    var sessionActive: Boolean = false
    var sessionTimer: Timer? = null
    @JvmField
    var sessionTimeoutMillis: Long = 0
    var currentActivity: Activity? = null
    var languageCode = ""
    var locale: Locale? = null
    var ipAddress: String? = null
    var isBackPressed: Boolean = false

    companion object {
        @get:JvmName("appContextValue")
        lateinit var appContext: Context
            private set

        /***
         * To maintain a single instance
         * of the GlobalAccess class.
         */
        @get:JvmName("instanceOrNull")
        var instance: GlobalAccess? = null
            private set

        /**
         * Throws NullPointerException if called before onCreate or after onTerminate, since
         * instance is null then.
         */
        fun getInstance(): GlobalAccess = instance!!

        fun getAppContext(): Context = appContext

        fun getGlobalAppContext(): Context = appContext

        fun getGlobalApplicationContext(): Context = appContext

        fun getGlobalApplication(): GlobalAccess = instance!!

        fun getGlobalApp(): GlobalAccess = instance!!
    }

    fun startSessionTimer() {
        sessionTimeoutMillis = 1200
        if (sessionTimer != null) {
            sessionTimer?.purge()
            // A cancelled Timer cannot schedule again, so a new Timer takes its place.
            sessionTimer?.cancel()
            sessionTimer = null
            sessionTimer = Timer()
        } else {
            sessionTimer = Timer()
        }
        // The task runs at once with no delay, then every 1000 ms, after the timeout has been
        // reset to 1200.
        sessionTimer!!.scheduleAtFixedRate(SessionTimerTask(this), 0, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the callbacks are registered, so they can already reach getInstance.
        instance = this
        appContext = applicationContext
        registerActivityLifecycleCallbacks(activityCallbacks)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    override fun onTerminate() {
        instance = null
        super.onTerminate()
    }
}
