/*
 * Provides the base for the app's activities and wires shared lifecycle work. On create it
 * restores cached label and error maps from preferences, applies the stored language and
 * subscribes to the event bus and a local keyboard broadcast. It also joins a remote-config
 * listener list that is shared by every screen. onResume and onPause toggle isResumed, register
 * and remove a resume observer, and call startSessionTimer while logged in. onDestroy undoes the
 * create-time registrations, and trackEvent builds a TrackingData payload from the current session
 * and sends it. Subclasses other than SplashActivity need remoteConfig assigned before onCreate
 * reaches its config steps, since it is lateinit.
 */
package app.ui

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import analytics2.AnalyticsTracker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.base.LazyProvider
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.callback.ConfigCallback
import app.tracking.TrackingData
import app.proto.WireDecoders.Companion.resolveActionLabel
import app.proto.WireDecoders.Companion.resolveActionMessage
import navigation.BackPressHandler
import app.billing5.AppHelper2.Companion.applyToolbarConfig
import app.ui.util.SessionHandler
import app.ui.util.UiHelper
import app.ui.util.dismissProgress
import app.ui.util.getMessageByControlId
import app.ui.util.getStringResource
import app.ui.util.isValidText
import app.ui.util.language
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import app.config3.CacheRegistry
import app.config3.PreferenceHelper
import com.pelnelio.scm.module.splash.view.SplashActivity
import event.EventBus
import androidx.lifecycle.ViewModelProvider
import java.util.Locale
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap

abstract class BaseActivity : ItemViewHolder(), BaseView {



    companion object {
        /**
         * This lives in the companion object, so it is one value shared by all activities rather
         * than one per screen.
         */
        var screenName = ""

        /**
         * Sends a user behaviour event for the given page
         */
        fun trackEvent(
            activity: BaseActivity,
            category: String,
            appVersion: String,
            pageName: String,
            customAttribute2: String,
            eventDetailReplace: String = "",
            eventNameReplace: String = "",
            customAttribute9: String = "",
            customAttribute22: String = "",
            extraAttributes: Map<String, String> = emptyMap(),
        ) {

            // ViewModelProvider returns the same AnalyticsTracker for repeated calls on the same
            // activity, so events from one screen share one tracker.
            val analyticsTracker = ViewModelProvider(activity).get(
                AnalyticsTracker::class.java
            )
            val trackingData = TrackingData()
            trackingData.appName =
                "https://analytics.example/UserBehaviourAPI/api/1/userbehavior/api/js"
            trackingData.appVersion = appVersion
            trackingData.deviceId = "string"
            trackingData.deviceModel = "string"
            // The session id is the selected service address's account number, or empty when there
            // is no address or no number.
            trackingData.sessionId =
                app.ui.util.SessionManager.getServiceAddress()?.accountNumber ?: ""
            trackingData.eventType = "string"
            // userId is empty whenever the session is invalid, even if a service address is still
            // present.
            trackingData.userId =
                (if (!app.ui.util.SessionManager.isSessionValid()) "" else app.ui.util.SessionManager.getServiceAddress()?.userID)
                    ?: ""
            // With no valid session this is 0; otherwise the user id text goes to
            // parseIntOrDefault with 0 passed as the default.
            val statusCode =
                if (app.ui.util.SessionManager.isSessionValid()) parseIntOrDefault(0, app.ui.util.SessionManager.getServiceAddress()?.userID) else 0
            trackingData.responseCode = statusCode
            trackingData.screenName = pageName
            trackingData.resetCustomAttribute()
            // With a valid session but no address, the safe call gives null and toString() turns
            // it into the text "null" before trimOrEmpty sees it.
            val userType =
                if (app.ui.util.SessionManager.isSessionValid()) trimOrEmpty(
                    app.ui.util.SessionManager.getServiceAddress()?.selectedIndex.toString()
                ) else "0"
            trackingData.customAttributes["userType"] = userType
            trackingData.eventCategory = category
            // Label and name are both resolved from the page name plus an optional replacement
            // text, and a null result becomes an empty string.
            trackingData.eventLabel =
                resolveActionLabel(pageName, eventNameReplace) ?: ""
            trackingData.eventName =
                resolveActionMessage(pageName, eventDetailReplace) ?: ""
            // The address's utility account number wins; the customAttribute22 argument is used
            // only when there is no address or that number is null.
            trackingData.customAttributes["customAttribute22"] =
                app.ui.util.SessionManager.getServiceAddress()?.utilityAccountNumber ?: customAttribute22
            // Caller extras go into extraAttributes, a map separate from customAttributes, so they
            // do not replace the keys set here.
            trackingData.extraAttributes.putAll(extraAttributes)
            // The customAttribute9 key is always present, holding the caller's text only when
            // isValidText accepts it and an empty string otherwise.
            trackingData.customAttributes["customAttribute9"] = if (isValidText(customAttribute9)) customAttribute9 else ""
            // The two branches differ only in adding the customAttribute2 key; the event is sent
            // in both.
            if (isValidText(customAttribute2)) {
                trackingData.customAttributes["customAttribute2"] = customAttribute2
                analyticsTracker.sendEvent(trackingData.toPayload())
            } else {
                analyticsTracker.sendEvent(trackingData.toPayload())
            }
        }
    }

    /**
     * Sends a user behaviour event for this screen; see the companion form for the fields. A
     * customer email or mobile that is given travels among the extra attributes.
     */
    fun trackEvent(
        category: String,
        appVersion: String,
        pageName: String,
        customAttribute2: String,
        customerEmail: String = "",
        customerMobile: String = ""
    ) {
        // Example: an email of "a@b" with no mobile yields extras holding only customerEmail, so a
        // missing key means the value was not given.
        val extras = HashMap<String, String>()
        if (customerEmail.isNotEmpty()) extras["customerEmail"] = customerEmail
        if (customerMobile.isNotEmpty()) extras["customerMobile"] = customerMobile
        // Event detail, event name, customAttribute9 and customAttribute22 keep their defaults on
        // this path.
        Companion.trackEvent(this, category, appVersion, pageName, customAttribute2, extraAttributes = extras)
    }

    val eventListener = LazyProvider(ViewModelProviderLambda(this, 2))

    @JvmField
    var rootView: ViewGroup? = null
    /**
     * Java callers see the getter as isResumedFlag(). The flag is true from this class's onResume
     * until its onPause.
     */
    @get:JvmName("isResumedFlag")
    var isResumed = false

    /**
     * Builds a toolbar whose left icon is text from a string resource, carries the go-back label
     * and runs onBackPressed. The center text is set both as the center element and as the toolbar
     * text.
     */
    fun createToolbar(centerText: String): ToolbarConfig {
        val toolbar = ToolbarConfig()
        toolbar.setLeftIcon(
            GlobalAccess.appContext
                .getString(R.string.scm_arrow_left),
            View.OnClickListener { onBackPressed() },
            1,
            getStringResource(R.string.go_back)
        )
        toolbar.setCenterText(2, centerText)
        toolbar.setToolbarText(centerText)
        return toolbar
    }

    /**
     * The back stack is popped first. Only when nothing was popped does the fragment in
     * fragmentContainer get to consume the press, and if it declines, the superclass handling
     * runs.
     */
    override fun onBackPressed() {
        val handled = supportFragmentManager.popBackStackImmediate()
        // This flushes any transactions still queued after the pop before the container's fragment
        // is looked up.
        supportFragmentManager.executePendingTransactions()
        if (!handled) {
            val frag = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (frag is BackPressHandler && (frag as BackPressHandler).onBackPressed()) {
                return
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the label and error maps saved in preferences when the cache is empty
        val cache = CacheRegistry.mainCache
        // Restoring happens only when the in-memory cache is empty and the saved label text passes
        // isValidText, so a populated cache is never overwritten.
        if (cache.isEmpty() && isValidText(PreferenceHelper.getPreference("KEY_SAVED_ML", ""))) {
            val gson = Gson()
            val type = object : TypeToken<ConcurrentHashMap<String, String>>() {}.type
            cache.clear()
            val positive = CacheRegistry.auxCache
            // auxCache is cleared alongside the main cache, so the error map always comes from the
            // same restore as the labels.
            positive.clear()
            val keysGson = gson.fromJson<ConcurrentHashMap<String, String>>(
                PreferenceHelper.getPreference("KEY_SAVED_ML", ""),
                type
            )
            val valuesGson =
                gson.fromJson<ConcurrentHashMap<String, String>>(
                    PreferenceHelper.getPreference("KEY_SAVED_ERRORS", ""),
                    type
                )
            cache.putAll(keysGson)
            // The error preference was not checked above, so a null parse result is skipped
            // instead of being passed to putAll.
            if (valuesGson != null) positive.putAll(valuesGson)
        }
        initViewModel()
        observeViewModel()
        // The same observer instance is removed under the same key 0 in onDestroy, keeping
        // subscriptions one-to-one with live activities.
        EventBus.observe(
            0,
            this,
            observer
        )
        val globalAccess = GlobalAccess.instance
        if (globalAccess != null) {
            // The stored language becomes the JVM default locale and is set as the locale and
            // layout direction of this activity's resources configuration.
            globalAccess.locale = Locale(language)
            Locale.setDefault(globalAccess.locale)
            val config = resources.configuration
            config.setLocale(globalAccess.locale)
            createConfigurationContext(config)
            config.setLayoutDirection(globalAccess.locale)
        }
        supportFragmentManager.addOnBackStackChangedListener(AccessibilityFocusCallback(supportFragmentManager, 0))
        // onDestroy unregisters the same lazily created receiver, so each create is paired with
        // one removal.
        LocalBroadcastManager.getInstance(
            this
        ).registerReceiver(keyboardReceiver, IntentFilter("ACTION_REGISTER_KEYBOARD_EVENT"))
        // The splash screen returns here and never touches remoteConfig, and onDestroy makes the
        // same check so the listener add and remove stay paired.
        if (this is SplashActivity) {
            return
        }
        val config = remoteConfig
        config.listeners.add(remoteConfigListener)
        // Registers for config updates once, shared by all listening screens
        if (config.registration == null) {
            config.registration =
                config.config.addOnConfigUpdateListener(ConfigCallback(config, 1))
        }
        fetchRemoteConfig { }
    }

    /**
     * In this class it only dismisses the progress dialog; overrides can add their own reload.
     */
    open fun refreshLocale() {
        dismissProgress()
    }

    /** Retry and refresh hooks of screens that reload their data; they do nothing here. */
    open fun onRetry() {}

    /** Sets up the screen's views; screens that have nothing to set up leave it empty. */
    open fun initViews() {}

    open fun onRefresh() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.removeObserver(0, observer)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(keyboardReceiver)
        if (this is SplashActivity) {
            return
        }
        val config = remoteConfig
        config.listeners.remove(remoteConfigListener)
        // The registration is removed only when no listener remains, so screens still alive keep
        // receiving config updates.
        if (config.listeners.isEmpty()) {
            config.registration?.remove()
            config.registration = null
        }
    }

    /**
     * One instance is created per activity, so observe and removeObserver are given the same
     * object.
     */
    private val observer = DashboardEventHandler(this, 0)

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A screen with a toolbar gets that toolbar's config applied; otherwise only the status
        // bar is set to white.
        if (getToolbar() != null) {
            applyToolbarConfig(this, getToolbar()!!)
        } else {
            UiHelper.setStatusBarBackground(this, Color.WHITE)
        }
        EventBus.observe(3, this, resumeObserver)
        k_2.m(
            "Current_Activity:",
            "(" + javaClass.simpleName + ".kt" + ":" + 0 + ")"
        )
        if (PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")) {
            val globalAccess = GlobalAccess.instance
            globalAccess?.startSessionTimer()
        }
        val globalAccess = GlobalAccess.instance
        if (globalAccess != null) {
            // With an active session, the session handler is told this activity resumed, but only
            // if SessionManager also reports a valid session.
            if (globalAccess.sessionActive) {
                k_2.i(
                    "GlobalAccess",
                    "onresume called of ................$this"
                )
                if (app.ui.util.SessionManager.isSessionValid()) SessionHandler.instance.onActivityResumed(this)
            } else {
                k_2.h(
                    "GlobalAccess",
                    "onresume called of baseactivity"
                )
                // A cancelled java.util.Timer cannot schedule again, so an existing timer is
                // purged, cancelled and replaced with a fresh one; a null timer stays null.
                if (globalAccess.sessionTimer != null) {
                    k_2.h(
                        "GlobalAccess",
                        "timer is working onresume "
                    )
                    globalAccess.sessionTimer?.purge()
                    globalAccess.sessionTimer?.cancel()
                    globalAccess.sessionTimer = null
                    globalAccess.sessionTimer = Timer()
                }
            }
        }
        // isRefreshing starts true and this class only ever sets it to true, so a fetch on resume
        // runs only once it has been cleared elsewhere.
        if (!isRefreshing) {
            fetchRemoteConfig { }
        }
    }

    /**
     * Being final, this keeps the order fixed for every screen: isResumed is cleared before the
     * superclass pause, and the resume observer is removed under the same key 3 used in onResume.
     */
    final override fun onPause() {
        isResumed = false
        super.onPause()
        EventBus.removeObserver(
            3,
            resumeObserver
        )
        if (PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")) {
            val globalAccess = GlobalAccess.instance
            globalAccess?.startSessionTimer()
        }
    }

    /**
     * One instance is created per activity, so onPause removes the exact observer that onResume
     * added.
     */
    private val resumeObserver = SharedListEventHandler(0)

    open fun getToolbar(): ToolbarConfig? = null

    @JvmField
    var isRefreshing = true
    /**
     * The refreshing flag is set, a fetch is requested with the config's cacheExpiration, and its
     * completion is handed to a listener built from the config and a callback wrapping onComplete.
     */
    fun fetchRemoteConfig(onComplete: () -> Unit) {
        isRefreshing = true
        val config = remoteConfig
        val callback = FetchCompleteCallback(this, onComplete)
        val task = config.config.fetch(config.cacheExpiration)
        task.addOnCompleteListener(androidx.fragment.app.f_2(12, config, callback))
    }

    /**
     * The resource string's text is not shown directly; it is passed to getMessageByControlId as
     * the control id.
     */
    fun getLocalizedString(stringId: Int): String {
        return getMessageByControlId(
            GlobalAccess.appContext.getString(stringId)
        )
    }

    /**
     * This is lazy because callback is declared below; an eager read here would run before
     * callback is initialized and get null. By the time onCreate registers the receiver, callback
     * exists.
     */
    private val keyboardReceiver by lazy {
        val listener = callback
        listener
    }
    private val callback = GlobalLayoutCallback(this)
    lateinit var remoteConfig: RemoteConfigManager
    /**
     * This is lazy so a single instance is created on first use and the same one is both added and
     * removed.
     */
    private val remoteConfigListener by lazy { CallbackObserver(this) }

}
