package logout

import android.app.Dialog
import android.util.Base64
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 5, logout and session expiry: asha signs in and the dashboard opens. Logging out sends Logout
 * with the session's credentials to the stand-in server (-Dscm.server), which ends that session,
 * and the login screen opens without it.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun ashaLogsOutFromTheMenu() {
        val dashboard = signedIn().setup().get()
        val credentials = "${SessionManager.getEncryptedUserId()}:${SessionManager.getSessionToken()}"
        assertEquals(200, sessionCall(credentials))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        // The menu's rows fill the screen: its list is scrolled to the end, where the Logout link is.
        dashboard.findViewById<RecyclerView>(R.id.rcvMenuList).run { scrollToPosition(adapter!!.itemCount - 1) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppRun.tap(dashboard.window.decorView, dashboard.findViewById<TextView>(R.id.tvLogout).text.toString())
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, LabelHelper.getResourceLabel(R.string.ML_EFFICIENCY_Yes))
        val next = AppRun.settle(dashboard)
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertEquals(401, sessionCall(credentials))
        AppRun.open(next!!)
        assertEquals("", SessionManager.getSessionToken())
    }

    /**
     * The 20-minute timer runs while the app is away; coming back after it ran out says so and logs
     * out, and neither the login screen nor the next session says it again.
     */
    @Test
    fun expiredSessionLogsOut() {
        val dashboard = signedIn().setup()
        val credentials = "${SessionManager.getEncryptedUserId()}:${SessionManager.getSessionToken()}"
        val app = GlobalAccess.instance!!
        dashboard.pause()
        app.sessionTimeoutMillis = 0 // the timer's count of seconds left: 20 minutes have passed
        repeat(20) { if (!app.sessionActive) Thread.sleep(250) }
        dashboard.resume()
        // The dashboard's refresh on resume runs under the old session: let it end before logging out.
        repeat(12) { ShadowLooper.idleMainLooper(); Thread.sleep(250) }
        val expired = LabelHelper.getResourceLabel(R.string.Login_SessionExpired)
        val dialog = expiryDialogs(expired).single()
        AppRun.tap(dialog.window!!.decorView, AppRun.texts(dialog.window!!.decorView).last())
        val next = AppRun.settle(dashboard.get())
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertEquals(401, sessionCall(credentials))
        val login = AppRun.open(next!!) as LoginActivity
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        AppRun.open(AppRun.settle(login)!!)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(dialog), expiryDialogs(expired))
    }

    private fun signedIn() = AppRun.openLogin().let { login ->
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login))
    }

    private fun expiryDialogs(text: String): List<Dialog> =
        ShadowDialog.getShownDialogs().filter { text in AppRun.texts(it.window!!.decorView) }

    /** A call that needs a session, with the given credentials: the stand-in's HTTP status. */
    private fun sessionCall(credentials: String): Int {
        val call = URL(System.getProperty("scm.server") + "/API/UserLogin/GetUserSetting").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
        return call.responseCode.also { call.disconnect() }
    }
}
