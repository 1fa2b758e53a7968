package paymentmethods

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.io.File

/**
 * Job 30, saved payment methods: asha opens MENU -> My Account -> payment methods; the list shows her card,
 * bank account and second card as the stand-in server (-Dscm.server) holds them, the default marked; she
 * makes the bank account her default (after the app's confirmation), and the list, loaded again, marks it; she
 * removes her second card, and the list, loaded again, shows the rest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentMethodsTest {

    @Test
    fun savedMethodsAreListedMadeDefaultAndRemoved() {
        val account = AppRun.myAccount(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("PAYMENT_METHODS"))
        val methods = AppRun.open(AppRun.settle(account, 20)!!)
        assertEquals(ManagePaymentMethodActivity::class.java, methods.javaClass)
        AppRun.work()
        draw(methods, "payment-methods.png")
        val shown = AppRun.texts(methods.window.decorView)
        println(shown)
        for (text in listOf("Visa", "State Bank", "MasterCard")) assertTrue("$text in $shown", text in shown)
        assertEquals(listOf("Visa"), defaults(methods))

        row(methods, "State Bank").findViewById<View>(R.id.iv_threedot).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(methods.application).latestPopupWindow.contentView, LabelHelper.getResourceLabel(R.string.ML_SetAsDefaultAccount))
        val confirm = ShadowDialog.getLatestDialog()
        println(AppRun.texts(confirm.window!!.decorView))
        confirm.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val updated = ShadowDialog.getLatestDialog()
        println(AppRun.texts(updated.window!!.decorView))
        updated.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        println(AppRun.texts(methods.window.decorView))
        draw(methods, "payment-methods-default.png")
        assertEquals(listOf("State Bank"), defaults(methods))

        // She removes the second card (neither her default nor set for a scheduled payment); the list, loaded again, no longer shows it.
        row(methods, "MasterCard").findViewById<View>(R.id.iv_threedot).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(methods.application).latestPopupWindow.contentView, LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_Remove))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val removed = ShadowDialog.getLatestDialog()
        println(AppRun.texts(removed.window!!.decorView))
        removed.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val left = AppRun.texts(methods.window.decorView)
        println(left)
        draw(methods, "payment-methods-removed.png")
        assertTrue(left.toString(), "Visa" in left && "State Bank" in left && "MasterCard" !in left)
    }

    /** The titles of the rows that show the default mark. */
    private fun defaults(activity: Activity) = rows(activity).filter { it.findViewById<View>(R.id.tvDefault).visibility == View.VISIBLE }
        .map { it.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString() }

    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.rcvPaymentMethod)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvTitle) != null }
    }

    private fun row(activity: Activity, title: String) = rows(activity).first { AppRun.texts(it).contains(title) }

    private fun draw(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
