package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The host's part of a run, shared by the tests that run the app's jobs against the stand-in server. */
object AppRun {

    /** What a phone has and Robolectric lacks: the AndroidKeyStore and Firebase started by its init provider. */
    fun prepare() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    /** The start, as the app runs it: the splash loads the configuration and opens the login screen. */
    fun openLogin(): LoginActivity {
        prepare()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = settle(splash)
        assertEquals(LoginActivity::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    fun signIn(activity: LoginActivity, user: String, password: String) {
        activity.usernameValidator!!.editText.setText(user)
        activity.passwordValidator!!.editText.setText(password)
        activity.binding.content.login.btnLogin.performClick()
    }

    /** Signs in from the start and opens the dashboard that the login screen hands on to. */
    fun dashboard(user: String, password: String): DashboardActivity {
        val login = openLogin()
        signIn(login, user, password)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, settle(login)).setup().get()
        work()
        return dashboard
    }

    /** Opens the activity that an intent names, as Android would. */
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper while the app works (its calls run on their own threads), until it starts another activity. */
    fun settle(activity: Activity, tries: Int = 60): Intent? {
        val started = shadowOf(activity.application)
        repeat(tries) {
            ShadowLooper.idleMainLooper()
            started.nextStartedActivity?.let { return it }
            Thread.sleep(250)
        }
        return null
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the app run for two seconds: the main looper, while its calls run on their own threads. */
    fun work() = repeat(8) { ShadowLooper.idleMainLooper(); Thread.sleep(250) }

    /** Clicks the view that shows [text] (or its nearest clickable parent) and lets the app run. */
    fun tap(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        work()
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
