package push

import android.app.NotificationManager
import android.content.Context
import android.view.View
import app.ui.util.SessionManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.fcm.FCMNotificationIntentService
import com.pelnelio.scm.module.login.view.LoginActivity
import nav.NavItemView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRun
import java.net.URL

/**
 * Job 14, push notifications: the app's push token goes to the stand-in as the device id at sign-in;
 * a billing message delivered to the app's messaging service shows as a notification, and tapping it
 * while signed out opens the login screen, then, after sign-in, the dashboard on its billing tab.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /** The messaging host's part: the phone holds the app's token, as Google Play services stores it. */
    private fun holdToken(token: String) {
        AppRun.prepare()
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
            .apply { isAccessible = true }.invoke(null, RuntimeEnvironment.getApplication())
        val sender = Class.forName("com.google.firebase.messaging.Metadata")
            .getDeclaredMethod("getDefaultSenderId", FirebaseApp::class.java)
            .apply { isAccessible = true }.invoke(null, FirebaseApp.getInstance())
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", sender, token, "19")
    }

    @Test
    fun aBillingMessageOpensTheBillingTabAfterSignIn() {
        holdToken("push-token-asha")
        val app = RuntimeEnvironment.getApplication()
        AppRun.openLogin()
        val service = Robolectric.buildService(FCMNotificationIntentService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "message" to "Your bill for March is ready.", "module" to "BILLING", "userID" to "101")).build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.app_name), shadowOf(shown).contentTitle)
        assertEquals("Your bill for March is ready.", shadowOf(shown).contentText)

        val tapped = shadowOf(shown.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, tapped.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, tapped).setup().get()
        AppRun.work()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        assertEquals("BILLING", dashboard.currentModule)
        val devices = JSONObject(URL(System.getProperty("scm.server") + "/stub/devices").readText())
        assertEquals("push-token-asha", devices.getString("asha"))
    }

    /**
     * Signed in, a message badges its tab for the user that it names: asha's Outages tab shows the
     * indicator for hers, not for ravi's (kept under his id), and opening the tab drops the badge.
     */
    @Test
    fun aMessageBadgesItsTabForTheUserItNames() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val service = Robolectric.buildService(FCMNotificationIntentService::class.java).create().get()
        fun badged(module: String) =
            dashboard.findViewById<View>(R.id.bottomNavigationView).findViewWithTag<NavItemView>(module).indicator!!.visibility == View.VISIBLE
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "message" to "Power will be off on Friday.", "module" to "Outage", "userID" to "102")).build())
        AppRun.work()
        assertFalse(badged("OUTAGE"))
        assertTrue("OUTAGE" in SessionManager.getBadgeModules("102"))
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "message" to "Power will be off on Friday.", "module" to "Outage", "userID" to "101")).build())
        AppRun.work()
        assertTrue(badged("OUTAGE"))
        assertFalse(badged("BILLING"))
        dashboard.findViewById<View>(R.id.bottomNavigationView).findViewWithTag<NavItemView>("OUTAGE").performClick()
        AppRun.work()
        assertFalse(badged("OUTAGE"))
        assertFalse("OUTAGE" in SessionManager.getBadgeModules("101"))
    }
}
