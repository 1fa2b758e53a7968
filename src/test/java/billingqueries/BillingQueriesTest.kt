package billingqueries

import android.view.View
import android.widget.EditText
import app.cache.sync.LabelHelper
import app.ui.PlaceholderFragment
import app.ui.util.UiHelper
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 29, billing queries, rate analysis and bill alerts, opened by their module ids as the billing
 * screen opens them: BILLING_QUERIES starts the smart form (GarvaVioActivity, DYNAMIC_FORM_CONNECT_ME,
 * template 252, which it runs to its submit); BILLING_RATE_ANALYSIS and BILLING_SET_BILL_ALERTS
 * open the billing screen with the titled placeholder that the code gives them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillingQueriesTest {

    @Test
    fun queriesOpenTheSmartFormAndRateAnalysisAndAlertsTheirScreens() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        UiHelper.openModule(dashboard, "BILLING_QUERIES", null)
        val form = shadowOf(dashboard.application).nextStartedActivity
        assertEquals(GarvaVioActivity::class.java.name, form.component!!.className)
        assertEquals("DYNAMIC_FORM_CONNECT_ME", form.getStringExtra(GarvaVioActivity.KEY_MODULE_ID))
        assertEquals("252", form.getStringExtra(GarvaVioActivity.KEY_TEMPLATE_ID))
        // The form takes the topic of template 252 from the topics (GetAllTopics) and loads its fields; filled, they
        // are reviewed and submitted (SubmitConnectMeRequest), and the stand-in's request number is shown.
        val root = AppRun.open(form).also { AppRun.work() }.window.decorView
        val fields = root.findViewById<View>(R.id.rvFields).getFocusables(View.FOCUS_FORWARD).filterIsInstance<EditText>()
        assertEquals(listOf("Bill month or charge in question", "Your question"), fields.map { "${it.hint}".removeSuffix("*").trim() })
        fields[0].setText("November bill")
        fields[1].setText("Why is it higher than October's?")
        AppRun.work()
        AppRun.draw(root, "billing-queries.png")
        AppRun.tap(root, "Continue")
        AppRun.tap(root, "Submit")
        val done = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        println("Billing query: $done")
        assertTrue(done.toString(), done.any { Regex(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": 5\\d{3}").matches(it) })

        for (module in listOf("BILLING_RATE_ANALYSIS", "BILLING_SET_BILL_ALERTS")) {
            val screen = AppRun.openModule(dashboard, module) as BillingActivity
            val placeholder = screen.supportFragmentManager.fragments.filterIsInstance<PlaceholderFragment>().single()
            assertEquals(module, placeholder.arguments?.getString(GarvaVioActivity.KEY_TITLE))
        }
    }
}
