/*
 * Keeps GlobalAccess.instance.currentActivity pointing at the last resumed activity and clears it
 * when that same activity is destroyed. Nothing is stored while the instance is null.
 */
package com.pelnelio.scm.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps [GlobalAccess.currentActivity] on the activity in the foreground.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        GlobalAccess.instance?.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Compares identity, so when a new activity has resumed before the old one is destroyed,
        // the old one's destroy leaves the new one set.
        if (GlobalAccess.instance?.currentActivity === activity) {
            GlobalAccess.instance?.currentActivity = null
        }
    }
}
