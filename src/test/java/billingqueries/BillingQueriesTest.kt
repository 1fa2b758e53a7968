package billingqueries

import app.ui.PlaceholderFragment
import app.ui.util.UiHelper
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun

/**
 * Job 29, billing queries, rate analysis and bill alerts, opened by their module ids as the billing
 * screen opens them: BILLING_QUERIES starts the smart form (GarvaVioActivity, DYNAMIC_FORM_CONNECT_ME,
 * template 252; the form's own work is job 45's); BILLING_RATE_ANALYSIS and BILLING_SET_BILL_ALERTS
 * open the billing screen with the titled placeholder that the code gives them.
 */
@RunWith(RobolectricTestRunner::class)
class BillingQueriesTest {

    @Test
    fun queriesOpenTheSmartFormAndRateAnalysisAndAlertsTheirScreens() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        UiHelper.openModule(dashboard, "BILLING_QUERIES", null)
        val form = shadowOf(dashboard.application).nextStartedActivity
        assertEquals(GarvaVioActivity::class.java.name, form.component!!.className)
        assertEquals("DYNAMIC_FORM_CONNECT_ME", form.getStringExtra(GarvaVioActivity.KEY_MODULE_ID))
        assertEquals("252", form.getStringExtra(GarvaVioActivity.KEY_TEMPLATE_ID))

        for (module in listOf("BILLING_RATE_ANALYSIS", "BILLING_SET_BILL_ALERTS")) {
            val screen = AppRun.openModule(dashboard, module) as BillingActivity
            val placeholder = screen.supportFragmentManager.fragments.filterIsInstance<PlaceholderFragment>().single()
            assertEquals(module, placeholder.arguments?.getString(GarvaVioActivity.KEY_TITLE))
        }
    }
}
