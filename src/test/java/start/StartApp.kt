package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part of the start, as Android does it: the launcher activity of the manifest, then each
 * activity that the app itself starts. Prints the texts of the visible views and saves a PNG of the
 * last screen (target/start.png). Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric starts no manifest provider; on a phone FirebaseInitProvider does this.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 8) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("== ${type.simpleName}")
            intent = settle(activity)
        }
        val root = activity!!.window.decorView
        texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper while the app works (its calls run on their own threads), until it starts another activity. */
    private fun settle(activity: Activity): Intent? {
        // Activities started from the activity or the application land in one queue.
        val started = shadowOf(activity.application)
        repeat(40) {
            ShadowLooper.idleMainLooper()
            started.nextStartedActivity?.let { return it }
            Thread.sleep(250)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
