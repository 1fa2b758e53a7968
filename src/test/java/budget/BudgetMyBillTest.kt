package budget

import android.app.Activity
import app.billing2.BudgetMyBillFragment
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 23, budget my bill: asha opens BILLING_BUDGET_MY_BILL (BillingActivity with BudgetMyBillFragment,
 * as the billing screen's module id opens it): her monthly budget and her last bills against it from
 * GetMyBudgetBill; an empty or zero amount is refused by the app's check and nothing is sent; a new
 * amount is kept by SetBudgetBill and shown when the screen opens again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BudgetMyBillTest {

    @Test
    fun budgetShowsBillsRefusesEmptyAndKeepsNewAmount() {
        AppRun.withOwnServer {
            val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
            var (screen, budget) = open(dashboard)
            var shown = AppRun.texts(screen.window.decorView)
            AppRun.draw(screen, "budget.png")
            assertTrue(shown.toString(), shown.containsAll(listOf("Budget billing", "My budget", "1500", "$5000", "My usage")))
            // The chart holds her three bills of the last year, each against the budget.
            val chart = budget.binding.budgetMyBillChart.contentDescription.toString()
            assertTrue(chart, listOf("Oct 2026", "Nov 2026", "Dec 2026", "My usage 1245.6", "My budget 1500.0").all { it in chart })

            // Zero is dropped by the field's range filter, leaving it empty: the app's message, nothing sent.
            budget.manualSetEditor!!.editText.setText("0")
            AppRun.tap(screen.window.decorView, "Save")
            shown = AppRun.texts(screen.window.decorView)
            assertTrue(shown.toString(), LabelHelper.getResourceLabel(R.string.ml_budget_amount_error) in shown)

            budget.manualSetEditor!!.editText.setText("1800")
            AppRun.tap(screen.window.decorView, "Save")
            AppRun.work()
            val answer = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(answer.toString(), "Your monthly budget has been saved." in answer)
            ShadowDialog.getLatestDialog().dismiss()

            screen = open(dashboard).first
            AppRun.draw(screen, "budget-saved.png")
            assertTrue(AppRun.texts(screen.window.decorView).toString(), "1800" in AppRun.texts(screen.window.decorView))
        }
    }

    private fun open(dashboard: DashboardActivity): Pair<Activity, BudgetMyBillFragment> {
        val screen = AppRun.openModule(dashboard, "BILLING_BUDGET_MY_BILL")
        assertEquals(BillingActivity::class.java, screen.javaClass)
        AppRun.work()
        val fragment = (screen as BillingActivity).supportFragmentManager.fragments.filterIsInstance<BudgetMyBillFragment>().first()
        return screen to fragment
    }
}
