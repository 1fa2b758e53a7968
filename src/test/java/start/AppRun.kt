package start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import app.login.LoginBottomListAdapter
import app.module.NotificationType
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** The host's part of a run, shared by the tests that run the app's jobs against the stand-in server. */
object AppRun {

    /** What a phone has and Robolectric lacks: the AndroidKeyStore and Firebase started by its init provider. */
    fun prepare() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    /** Runs [block] against a stand-in server of its own, on stubs/data.json as [edit] changes it, so what the block changes stays there. */
    fun withOwnServer(edit: (JSONObject) -> Unit = {}, block: () -> Unit) {
        val stubs = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs") }.first { File(it, "server.py").exists() }
        val data = JSONObject(File(stubs, "data.json").readText()).also(edit)
        val file = File.createTempFile("stub-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        val port = ServerSocket(0).use { it.localPort }
        // The tests run with the phone's PATH, so python3 is named by its place on the host.
        val python = listOf("/usr/bin/python3", "/usr/local/bin/python3").first { File(it).exists() }
        val server = ProcessBuilder(python, File(stubs, "server.py").path, "--port", "$port", "--data", file.path)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val before = System.getProperty("scm.server")
        try {
            repeat(40) { if (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(100) }
            System.setProperty("scm.server", "http://127.0.0.1:$port")
            block()
        } finally {
            if (before == null) System.clearProperty("scm.server") else System.setProperty("scm.server", before)
            server.destroy()
        }
    }

    /** The start, as the app runs it: the splash loads the configuration and opens the login screen. */
    fun openLogin(): LoginActivity {
        prepare()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = settle(splash)
        assertEquals(LoginActivity::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Login -> "Continue as guest" -> the guest grid's row of module [key]: the intent that the row starts. */
    fun guestModule(key: String): Intent {
        val login = openLogin()
        val link = login.binding.content.login.tvContinueAsGuest
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        val guest = open(settle(login)!!)
        ShadowLooper.idleMainLooper()
        val grid = guest.findViewById<RecyclerView>(R.id.rcvBottomList)
        val keys = (grid.adapter as LoginBottomListAdapter).items!!.map { (it as NotificationType).key }
        grid.findViewHolderForAdapterPosition(keys.indexOf(key))!!.itemView.performClick()
        return settle(guest)!!
    }

    /** MENU -> My Account from the dashboard: the My Account screen. */
    fun myAccount(dashboard: Activity): Activity {
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU_MY_ACCOUNT"))
        val account = open(shadowOf(dashboard).nextStartedActivity)
        work()
        return account
    }

    /** MENU -> Services from the dashboard: the services hub. */
    fun services(dashboard: Activity): Activity {
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("SERVICES"))
        return open(shadowOf(dashboard).nextStartedActivity).also { work() }
    }

    /** MENU -> Efficiency from the dashboard: the efficiency hub. */
    fun efficiency(dashboard: Activity): Activity {
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("EFFICIENCY"))
        return open(settle(dashboard)!!).also { work() }
    }

    fun signIn(activity: LoginActivity, user: String, password: String) {
        activity.usernameValidator!!.editText.setText(user)
        activity.passwordValidator!!.editText.setText(password)
        activity.binding.content.login.btnLogin.performClick()
    }

    /** Signs [user] in through the login screen and opens the dashboard that it starts. */
    fun dashboard(user: String, password: String): DashboardActivity {
        val login = openLogin()
        signIn(login, user, password)
        return Robolectric.buildActivity(DashboardActivity::class.java, settle(login)).setup().get().also { work() }
    }

    /** Opens the activity that an intent names, as Android would. */
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens a module from a screen as the app's own callers do (UiHelper.openModule), then lets it load. */
    fun openModule(from: Activity, module: String, extras: Bundle? = null): Activity {
        UiHelper.openModule(from, module, extras)
        return open(shadowOf(from.application).nextStartedActivity).also { work() }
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

    /** Draws [activity]'s window to the PNG file [name], as a person would see it. */
    fun draw(activity: Activity, name: String) = draw(activity.window.decorView, name)

    /** Draws [root] (a dialog's or sheet's window) to the PNG file [name]. */
    fun draw(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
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
