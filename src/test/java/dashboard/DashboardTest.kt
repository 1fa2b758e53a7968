package dashboard

import app.altaza.UsageTabsFragment
import app.billing2.BillingFragment
import app.cache.sync.LabelHelper
import app.dashboard.DashboardFragment
import app.faq2.ContactSupportFragment
import app.outage3.OutageWebViewFragment
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import menu.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRun

/**
 * Jobs 11 and 12, the dashboard and the bottom navigation: asha signs in; the home tab shows the
 * current bill of her selected account as the stand-in server (-Dscm.server) computes it from its
 * data, and after she picks her second account in the toolbar's popup, that account's bill (whose
 * View bill link asks for its PDF, and whose current bill screen follows); each tab of the bottom bar opens its screen, and the
 * menu shows her unread inbox count.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun homeShowsTheCurrentBill() {
        val shown = AppRun.texts(signedIn().window.decorView)
        assertTrue(shown.toString(), shown.any { it.endsWith("1,245.60") })
        assertTrue(shown.toString(), shown.any { it.contains("01/15/2027") })
        assertTrue(shown.toString(), "Connected" in shown)
    }

    @Test
    fun eachTabOpensItsScreenAndTheMenuCountsUnreadMail() {
        val dashboard = signedIn()
        val tabs = listOf("BILLING" to BillingFragment::class.java, "USAGE" to UsageTabsFragment::class.java,
            "CONNECT_ME" to ContactSupportFragment::class.java, "OUTAGE" to OutageWebViewFragment::class.java,
            "MENU" to MenuFragment::class.java, "HOME" to DashboardFragment::class.java)
        for ((key, screen) in tabs) {
            AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle(key))
            assertEquals(key, dashboard.currentModule)
            assertEquals(screen, dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.javaClass)
            if (key == "MENU") {
                val shown = AppRun.texts(dashboard.window.decorView)
                assertTrue(shown.toString(), "2 ${LabelHelper.getResourceLabel(R.string.ML_New_Messages)}" in shown)
            }
        }
    }

    /** Job 11: asha picks her second account in the toolbar's popup; home card, View bill and current bill follow. */
    @Test
    fun anotherAccountShowsItsBillAndItsBillPdf() {
        val dashboard = signedIn()
        AppRun.tap(dashboard.window.decorView, LabelHelper.getResourceLabel(R.string.ML_My_Account) + " -#100200300")
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "4 Market Street, Unit 2(100200301)")
        val shown = AppRun.texts(dashboard.window.decorView)
        assertTrue(shown.toString(), shown.any { it.endsWith("3,980.25") } && shown.any { it.contains("01/20/2027") })
        assertTrue(shown.toString(), "Disconnected" in shown)
        // View bill asks for that bill's PDF and the id to fetch it under (the fetch itself needs a hidden native value).
        AppRun.tap(dashboard.window.decorView, LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_ViewBill))
        val home = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DashboardFragment
        assertEquals("Bills/100200301/Bill_100200301_9002.pdf", home.viewModel.currentBillPdf.value?.FilePath)
        assertTrue(home.viewModel.attachmentValidation.value.orEmpty().isNotBlank())
        val bill = AppRun.openModule(dashboard, "BILLING_UTILITY_BILL")
        val lines = AppRun.texts(bill.window.decorView)
        assertTrue(lines.toString(), "$3,980.25" in lines && "$3,860.00 (1850.40)" in lines)
    }

    private fun signedIn(): DashboardActivity = AppRun.dashboard("asha@mail.example", "Asha@1234")
}
