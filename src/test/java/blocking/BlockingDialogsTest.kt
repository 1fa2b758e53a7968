package blocking

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.dialog.MaintenanceDialog
import app.dialog.NoConnectionDialog
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import java.time.Instant
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 3, the blocking dialogs: the login screen asks the stand-in server for the site status and,
 * while its maintenance window is on, shows the maintenance dialog with the window's detail; with
 * no network the splash shows the no-connection dialog, whose Retry sends the failed call again.
 */
@RunWith(RobolectricTestRunner::class)
class BlockingDialogsTest {

    @Test
    fun maintenanceWindowBlocksTheLoginScreen() {
        val detail = "<p>Payments are paused until the upgrade ends.</p>"
        AppRun.withOwnServer({ it.put("maintenance", JSONObject().put("Start", Instant.now().minusSeconds(60).toString())
            .put("DurationMinutes", 30).put("Detail", detail)) }) {
            val login = AppRun.openLogin()
            val dialog = shown<MaintenanceDialog>(login, "MaintenanceDialogFragment")
            val web = dialog.requireView().findViewById<WebView>(R.id.webView)
            assertEquals(detail, shadowOf(web).lastLoadDataWithBaseURL.data)
        }
    }

    @Test
    fun noConnectionDialogRetriesTheStart() {
        AppRun.prepare()
        val app = RuntimeEnvironment.getApplication()
        val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        network.setDefaultNetworkActive(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = shown<NoConnectionDialog>(splash, "NoConnectionDialogFragment")
        val retry = dialog.requireView().findViewById<View>(R.id.btnRetry)
        retry.performClick()
        ShadowLooper.idleMainLooper()
        Thread.sleep(1100) // SCMButton passes on one click a second
        assertTrue("offline, Retry keeps the dialog", dialog.isAdded)
        network.setDefaultNetworkActive(true)
        retry.performClick()
        assertEquals(LoginActivity::class.java.name, AppRun.settle(splash)?.component?.className)
    }

    /** Runs the main looper while the app works, until the dialog fragment tagged [tag] shows. */
    private inline fun <reified T> shown(activity: FragmentActivity, tag: String): T {
        repeat(60) {
            ShadowLooper.idleMainLooper()
            (activity.supportFragmentManager.findFragmentByTag(tag) as? T)?.let { return it }
            Thread.sleep(250)
        }
        throw AssertionError("$tag not shown")
    }
}
