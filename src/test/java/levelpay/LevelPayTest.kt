package levelpay

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 24, level pay: asha opens LEVEL_PAY (BillingActivity with LevelPayFragment, as the billing screen's
 * module id opens it; no tab, row or card of the app leads there): her average bill of the last year
 * (GetAvgBill) and her level pay state (EnrollLevelPlan, Mode 0); the sheet's Enroll without the terms
 * box checked shows the app's message and sends nothing; with it, EnrollLevelPlan keeps her enrolled and
 * the screen shows it; its Unenroll sheet ends it again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LevelPayTest {

    @Test
    fun enrollsAndUnenrollsThroughTheSheets() {
        AppRun.withOwnServer {
            val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
            var screen = open(dashboard)
            var shown = AppRun.texts(screen.findViewById(R.id.cvLevelPay))
            AppRun.draw(screen, "levelpay-not-enrolled.png")
            assertTrue(shown.toString(), shown.containsAll(listOf("Preview equal monthly payment", "$1109.38", "Enroll")))
            assertFalse(shown.toString(), "Unenroll" in shown)

            screen.findViewById<View>(R.id.btnEnroll).performClick()
            AppRun.work()
            val sheet = screen.findViewById<View>(R.id.cvLevelPayBottomSheet)
            AppRun.draw(screen, "levelpay-confirm-sheet.png")
            assertTrue(AppRun.texts(sheet).toString(), AppRun.texts(sheet).containsAll(listOf("Confirm Level Pay enrollment", "$1109.38")))
            // The terms box unchecked: the app's message, nothing sent.
            sheet.findViewById<View>(R.id.btnBottomEnroll).performClick()
            AppRun.work()
            assertTrue("Please accept the terms and conditions." in AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView))
            ShadowDialog.getLatestDialog().dismiss()
            sheet.findViewById<CheckBox>(R.id.cb_accept_terms).isChecked = true
            sheet.findViewById<View>(R.id.btnBottomEnroll).performClick()
            AppRun.work()
            var answer = ShadowDialog.getLatestDialog()
            assertTrue(AppRun.texts(answer.window!!.decorView).toString(), "You are now enrolled in Level Pay." in AppRun.texts(answer.window!!.decorView))
            answer.findViewById<View>(R.id.btn_positive).performClick()
            AppRun.work()

            screen = open(dashboard)
            shown = AppRun.texts(screen.findViewById(R.id.cvLevelPay))
            AppRun.draw(screen, "levelpay-enrolled.png")
            assertTrue(shown.toString(), shown.containsAll(listOf("Equal monthly payment", "Enrolled", "Unenroll")) && "Enroll" !in shown)

            screen.findViewById<View>(R.id.btnUnEnroll).performClick()
            AppRun.work()
            val unenroll = screen.findViewById<View>(R.id.cvLevelPayBottomSheet)
            AppRun.draw(screen, "levelpay-unenroll-sheet.png")
            assertTrue(AppRun.texts(unenroll).toString(), "Are you sure?" in AppRun.texts(unenroll))
            unenroll.findViewById<View>(R.id.btnUnEnroll).performClick()
            AppRun.work()
            answer = ShadowDialog.getLatestDialog()
            assertTrue(AppRun.texts(answer.window!!.decorView).toString(), "You have been unenrolled from Level Pay." in AppRun.texts(answer.window!!.decorView))
            answer.dismiss()
            assertTrue("Preview equal monthly payment" in AppRun.texts(open(dashboard).findViewById(R.id.cvLevelPay)))
        }
    }

    private fun open(dashboard: DashboardActivity): Activity {
        val screen = AppRun.openModule(dashboard, "LEVEL_PAY")
        assertEquals(BillingActivity::class.java, screen.javaClass)
        return screen
    }
}
