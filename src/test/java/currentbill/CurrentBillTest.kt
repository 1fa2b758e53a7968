package currentbill

import app.ui.util.UiHelper
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.AppRun

/**
 * Job 16, view current bill: asha signs in and opens her current bill (module BILLING_UTILITY_BILL,
 * BillingActivity with CurrentBillFragment); the screen shows the amount, due date and breakdown
 * lines of her selected account's bill as the stand-in server (-Dscm.server) serves them from its data.
 */
@RunWith(RobolectricTestRunner::class)
class CurrentBillTest {

    @Test
    fun currentBillShowsAmountDueDateAndBreakdown() {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        repeat(8) { ShadowLooper.idleMainLooper(); Thread.sleep(250) }
        UiHelper.openModule(dashboard, "BILLING_UTILITY_BILL", null)
        val bill = AppRun.open(shadowOf(dashboard.application).nextStartedActivity)
        assertEquals(BillingActivity::class.java, bill.javaClass)
        repeat(16) { ShadowLooper.idleMainLooper(); Thread.sleep(250) }
        val shown = AppRun.texts(bill.window.decorView)
        assertTrue(shown.toString(), "$1,245.60" in shown)
        assertTrue(shown.toString(), shown.any { it.contains("01/15/2027") })
        // Breakdown: energy charges 1180.60 for 570.10 kWh (Power heads 6 and 5), adjustments 65.00
        // (BillDetails head 21) and the amount due (head 24).
        assertTrue(shown.toString(), "$1,180.60 (570.10)" in shown)
        assertTrue(shown.toString(), "+ $65.00" in shown)
        assertTrue(shown.toString(), "1245.60" in shown)
    }
}
