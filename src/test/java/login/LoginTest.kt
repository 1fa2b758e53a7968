package login

import android.app.Activity
import android.content.Intent
import com.google.firebase.FirebaseApp
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.util.SessionManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.DeviceKeyStore

/**
 * Job 2, sign-in with a password: the login screen, opened as the splash opens it, sends the typed
 * user name and password to the stand-in server (-Dscm.server) and goes on to the next screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun ashaSignsIn() {
        val activity = openLogin()
        signIn(activity, "asha@mail.example", "Asha@1234")
        val next = settle(activity)
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        val token = SessionManager.getSessionToken()
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = openLogin()
        signIn(activity, "asha@mail.example", "Wrong@1234")
        assertNull(settle(activity))
        val shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }.orEmpty()
        assertTrue(shown.toString(), shown.any { it.contains("The username or password you entered is incorrect") })
        assertEquals("", SessionManager.getSessionToken())
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The start, as the app runs it: the splash loads the configuration and opens the login screen. */
    private fun openLogin(): LoginActivity {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = settle(splash)
        assertEquals(LoginActivity::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun signIn(activity: LoginActivity, user: String, password: String) {
        activity.usernameValidator!!.editText.setText(user)
        activity.passwordValidator!!.editText.setText(password)
        activity.binding.content.login.btnLogin.performClick()
    }

    private fun settle(activity: Activity): Intent? {
        val started = shadowOf(activity.application)
        repeat(60) {
            ShadowLooper.idleMainLooper()
            started.nextStartedActivity?.let { return it }
            Thread.sleep(250)
        }
        return null
    }
}
