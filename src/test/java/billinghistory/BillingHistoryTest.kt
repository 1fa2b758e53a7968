package billinghistory

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.billing.history.BillingHistoryFilterFragment
import app.billing.history.DateSelectListener
import app.billing2.BillingFragment
import app.billing2.BillingHistoryFragment
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity
import com.pelnelio.scm.module.billing.view.DailyStatementSummaryActivity
import com.pelnelio.scm.module.billing.view.TransactionDetailActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun

/**
 * Job 17, billing and payment history: asha signs in and opens the billing tab's history, which lists
 * her selected account's bills and payments of the last year as the stand-in server (-Dscm.server)
 * serves them; the filter's last two years bring an older payment; a row opens its detail; her
 * prepaid account shows its daily statement and its recharge transactions.
 */
@RunWith(RobolectricTestRunner::class)
class BillingHistoryTest {

    @Test
    fun historyListsFiltersOpensRowsAndFollowsTheAccount() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        var history = openHistory(dashboard)
        var shown = AppRun.texts(history.requireView())
        // Newest first: the rows in view begin with December's and November's bills.
        assertEquals(shown.toString(), listOf("01 December, 2026", "01 November, 2026"),
            shown.filter { it.endsWith(", 2026") || it.endsWith(", 2025") }.take(2))
        // A bill's arrow opens its summary with the bill's amount and due date.
        row(history, 0).findViewById<View>(R.id.iconFWArrow).performClick()
        val bill = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        assertEquals(BillingSummaryActivity::class.java, bill.javaClass)
        val figures = AppRun.texts(bill.window.decorView)
        assertTrue(figures.toString(), "01/15/2027" in figures && figures.any { it.endsWith("(1245.60)") })

        // For a monthly-billed account the statement button lists the payments.
        history.requireView().findViewById<View>(R.id.rbStatement).performClick()
        AppRun.work()
        shown = AppRun.texts(history.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("20 November, 2026", "$1,102.40", "Successful")))
        shown = scrolledToEnd(history)
        assertTrue(shown.toString(), "25 October, 2026" in shown && "10 June, 2025" !in shown)
        history.requireView().findViewById<View>(R.id.iconFilter).performClick()
        AppRun.work()
        val filter = history.childFragmentManager.findFragmentByTag("BillingHistoryFilterDialog") as BillingHistoryFilterFragment
        filter.requireView().findViewById<View>(R.id.clLast2Year).performClick()
        filter.requireView().findViewById<View>(R.id.btnCancel).performClick()
        AppRun.work()
        shown = scrolledToEnd(history)
        assertTrue(shown.toString(), shown.containsAll(listOf("10 June, 2025", "$1,500.00")))

        // Her prepaid account, picked in the toolbar: its daily statement and its recharges.
        AppRun.tap(dashboard.window.decorView, label(R.string.ML_My_Account) + " -#100200300")
        AppRun.tap(shadowOf(dashboard.application).latestPopupWindow.contentView, "9 River Road(100200305)")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("HOME"))
        history = openHistory(dashboard)
        history.requireView().findViewById<View>(R.id.rbStatement).performClick()
        AppRun.work()
        assertTrue(AppRun.texts(history.requireView()).containsAll(listOf("15 Dec 26", "44.93", "14 Dec 26", "42.51")))
        row(history, 0).performClick()
        val day = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        assertEquals(DailyStatementSummaryActivity::class.java, day.javaClass)
        assertTrue(AppRun.texts(day.window.decorView).containsAll(listOf("15 Dec 26", "10459.1", "$370.20")))
        history.requireView().findViewById<View>(R.id.rbTranscations).performClick()
        AppRun.work()
        assertTrue(AppRun.texts(history.requireView()).containsAll(listOf("10 December, 2026 08:05", "$500.00", "$300.00")))
        row(history, 0).performClick()
        val recharge = AppRun.open(shadowOf(dashboard).nextStartedActivity)
        assertEquals(TransactionDetailActivity::class.java, recharge.javaClass)
        assertTrue(AppRun.texts(recharge.window.decorView).containsAll(listOf("TXN-5006-01", "UPI", "100200305")))
    }

    /** A custom range with a start and no end is refused by the filter's own check; the list stays as it was. */
    @Test
    fun aRangeWithoutAnEndIsRefused() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val history = openHistory(dashboard)
        val before = AppRun.texts(history.requireView())
        history.requireView().findViewById<View>(R.id.iconFilter).performClick()
        AppRun.work()
        val filter = history.childFragmentManager.findFragmentByTag("BillingHistoryFilterDialog") as BillingHistoryFilterFragment
        // The date picker hands its choice to the app's listener, as a tap on a day does.
        DateSelectListener(0, filter, true).onPositiveButtonClick(System.currentTimeMillis() - 30L * 86_400_000)
        filter.requireView().findViewById<View>(R.id.btnCancel).performClick()
        AppRun.work()
        assertTrue(AppRun.texts(filter.requireView()).toString(), label(R.string.ML_POWERUSAGE_img_SelectedDate) in AppRun.texts(filter.requireView()))
        assertEquals(before, AppRun.texts(history.requireView()))
        assertEquals(5, filter.filterType)
    }

    private fun label(id: Int) = LabelHelper.getResourceLabel(id)

    /** The texts of the list's last rows, scrolled to as a person does. */
    private fun scrolledToEnd(history: BillingHistoryFragment): List<String> {
        val list = history.requireView().findViewById<RecyclerView>(R.id.rcvBillingHistory)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppRun.work()
        return AppRun.texts(history.requireView())
    }

    private fun row(history: BillingHistoryFragment, index: Int): View =
        (history.requireView().findViewById<View>(R.id.rcvBillingHistory) as ViewGroup).getChildAt(index)

    private fun openHistory(dashboard: DashboardActivity): BillingHistoryFragment {
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("BILLING"))
        val billing = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BillingFragment
        // The billing tab opens on its first tab (AutoPay, where the account offers it): history is a tab after it,
        // selected as a tap on it does.
        val tabs = billing.requireView().findViewById<TabLayout>(R.id.tlBilling)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == ModuleHelper.getModuleTitle("BILLING_HISTORY") }.select()
        AppRun.work()
        return billing.childFragmentManager.findFragmentByTag("BillingHistoryFragment") as BillingHistoryFragment
    }
}
