package paymentplan

import android.app.Activity
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 25, payment plan: asha opens BILLING_PAYMENT_PLAN (BillingActivity with PaymentPlanFragment, as the
 * billing screen's module id opens it; no tab, row or card of the app leads there). Cancel plan with no plan
 * is refused; Apply Now sends SAVE_PAYMENT_PLAN, which the stand-in keeps (a second Apply Now is refused);
 * Cancel plan (CANCEL_PAYMENT_PLAN) then ends it and shows the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentPlanTest {

    @Test
    fun appliesAndCancelsThePlan() {
        AppRun.withOwnServer {
            val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
            val screen = AppRun.openModule(dashboard, "BILLING_PAYMENT_PLAN")
            assertEquals(BillingActivity::class.java, screen.javaClass)
            AppRun.draw(screen, "paymentplan.png")
            val shown = AppRun.texts(screen.window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("Payment plan", "Apply Now", "Cancel plan")))

            assertEquals("This account has no payment plan to cancel.", answer(screen, R.id.btnCancel))
            screen.findViewById<View>(R.id.btnEnroll).performClick()
            AppRun.work()
            assertEquals("This account already has a payment plan.", answer(screen, R.id.btnEnroll))
            assertEquals("Your payment plan has been cancelled.", answer(screen, R.id.btnCancel))
        }
    }

    /** Taps the button and gives back the message of the dialog it opens, then closes it. */
    private fun answer(screen: Activity, button: Int): String {
        screen.findViewById<View>(button).performClick()
        AppRun.work()
        val dialog = ShadowDialog.getLatestDialog()
        AppRun.draw(screen, "paymentplan-answer.png")
        val texts = AppRun.texts(dialog.window!!.decorView)
        dialog.dismiss()
        return texts.first { it.startsWith("This") || it.startsWith("Your") }
    }
}
