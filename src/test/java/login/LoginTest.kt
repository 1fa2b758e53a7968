package login

import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import app.ui.util.SessionManager
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRun
import org.robolectric.RobolectricTestRunner

/**
 * Job 2, sign-in with a password: the login screen, opened as the splash opens it, sends the typed
 * user name and password to the stand-in server (-Dscm.server) and goes on to the next screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun ashaSignsIn() {
        val activity = AppRun.openLogin()
        AppRun.signIn(activity, "asha@mail.example", "Asha@1234")
        val next = AppRun.settle(activity)
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        val token = SessionManager.getSessionToken()
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = AppRun.openLogin()
        AppRun.signIn(activity, "asha@mail.example", "Wrong@1234")
        assertNull(AppRun.settle(activity))
        val shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppRun.texts(it) }.orEmpty()
        assertTrue(shown.toString(), shown.any { it.contains("The username or password you entered is incorrect") })
        assertEquals("", SessionManager.getSessionToken())
    }
}
