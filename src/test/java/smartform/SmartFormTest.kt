package smartform

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.ui.util.ModuleHelper
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppRun
import java.io.File

/**
 * Job 45, the smart form: asha opens About my home from MENU -> My Account; the form draws the fields of
 * template 301 that the stand-in serves and refuses a submit with a required answer empty, showing each field's message.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmartFormTest {

    @Test
    fun aboutMyHomeFormDrawsItsFieldsAndChecksThem() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU_MY_ACCOUNT"))
        val account = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        AppRun.work()
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("ABOUT_MY_HOME"))
        val form = AppRun.open(AppRun.settle(account, 20)!!) as FragmentActivity
        assertEquals(GarvaVioActivity::class.java, form.javaClass)
        AppRun.work()
        val root = form.window.decorView
        val shown = AppRun.texts(root) + hints(root)
        for (label in listOf("Type of home", "Number of people living there", "I have an air conditioner"))
            assertTrue("$label in $shown", shown.any { it.startsWith(label) })
        draw(form, "smartform.png")

        AppRun.tap(root, "Submit")
        val refused = AppRun.texts(root) + errors(root)
        assertTrue(refused.toString(), "Please enter the type of your home." in refused)
    }

    private fun edits(v: View): List<EditText> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is EditText -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun hints(v: View): List<String> = edits(v).mapNotNull { it.hint?.toString() } +
        all(v).filterIsInstance<com.google.android.material.textfield.TextInputLayout>().mapNotNull { it.hint?.toString() }

    private fun errors(v: View): List<String> = edits(v).mapNotNull { it.error?.toString() } +
        all(v).filterIsInstance<com.google.android.material.textfield.TextInputLayout>().mapNotNull { it.error?.toString() }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun draw(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
