package forceupgrade

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 77, force upgrade: with remote config's update flag on and a version code above the app's
 * (manifest versionCode 19), the start stops at the upgrade dialog, whose button opens the store;
 * a code equal to the app's lets the start go on to the login screen, which shows the app's version.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpgradeTest {

    /** Starts the app with remote config holding [values], as a phone holds them once fetched. */
    private fun start(values: Map<String, Any>): SplashActivity {
        AppRun.prepare()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values + ("outdatedAppWarning_Mgvcl_android" to
            """{"title":"Update required","body":"Version 20 is out.","button":"Update now"}"""))
        while (!set.isComplete) AppRun.work()
        return splash.start().resume().visible().get()
    }

    @Test
    fun anUpgradeAboveTheAppsVersionStopsTheStartAtTheStoreDialog() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's store app, which the dialog's button opens.
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market")
        })
        val splash = start(mapOf("isUpdateRequired_Mgvcl_android" to true, "versioncode_Mgvcl_android" to 20L))
        assertNull(AppRun.settle(splash, 20))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(dialog).toString(),
            AppRun.texts(dialog).containsAll(listOf("Update required", "Version 20 is out.", "Update now")))
        AppRun.tap(dialog, "Update now")
        val store2 = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=com.pelnelio.intellismart.mgvcl", store2.dataString)
        assertEquals("com.android.vending", store2.`package`)
    }

    @Test
    fun theAppsOwnVersionGoesOnToTheLoginScreenWhichShowsIt() {
        val splash = start(mapOf("isUpdateRequired_Mgvcl_android" to true, "versioncode_Mgvcl_android" to 19L))
        val login = Robolectric.buildActivity(LoginActivity::class.java, AppRun.settle(splash)).setup().get()
        assertEquals("Version 1.0.19", login.binding.content.tvVersion.text.toString())
    }
}
