package scheduledpayments

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.UiHelper
import app.ui.util.getMessageById
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 20, scheduled payments: asha opens her current bill (module BILLING_UTILITY_BILL); its scheduled
 * payments card opens the list (module SCHEDULED_PAYMENTS) with her payments as the stand-in server
 * (-Dscm.server) holds them; cancelling one, after the app's confirmation, drops it on the stand-in,
 * and the list and the reloaded bill show the rest.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduledPaymentsTest {

    @Test
    fun cancellingAScheduledPaymentLeavesTheRest() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val bill = openBill(dashboard)
        val amounts = amounts(AppRun.texts(bill.window.decorView))
        assertTrue(amounts.toString(), amounts.size >= 2)
        AppRun.tap(bill.window.decorView, getMessageById(R.string.ML_Scheduled_Payments))
        val list = AppRun.open(shadowOf(bill).nextStartedActivity)
        assertEquals(BillingActivity::class.java, list.javaClass)
        AppRun.work()
        assertEquals(amounts, amounts(AppRun.texts(list.window.decorView)))

        list.findViewById<View>(R.id.tvCancel).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        assertEquals(amounts.drop(1), amounts(AppRun.texts(list.window.decorView)))
        // The stand-in keeps the cancellation: the bill, loaded again, lists the rest.
        assertEquals(amounts.drop(1), amounts(AppRun.texts(openBill(dashboard).window.decorView)))
    }

    private fun openBill(dashboard: DashboardActivity): Activity {
        UiHelper.openModule(dashboard, "BILLING_UTILITY_BILL", null)
        val bill = AppRun.open(shadowOf(dashboard.application).nextStartedActivity)
        repeat(3) { AppRun.work() }
        // The scheduled payments card comes last: scrolled to, as a person does.
        val cards = bill.findViewById<RecyclerView>(R.id.rcvCurrentBill)
        cards.scrollToPosition(cards.adapter!!.itemCount - 1)
        AppRun.work()
        return bill
    }

    /** The scheduled amounts a screen shows, in its order (the rows show them with two decimals). */
    private fun amounts(shown: List<String>) = shown.mapNotNull { Regex("""(\d+\.\d\d)$""").find(it)?.groupValues?.get(1) }
        .filter { it in setOf("500.00", "745.60", "300.00") }
}
