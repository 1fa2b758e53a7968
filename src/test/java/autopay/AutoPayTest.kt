/*
 * Drives the real sign-in, billing and enrolment screens under Robolectric, with native graphics
 * so the AppRun.draw screenshots hold rendered pixels. Each action is followed by AppRun.work, so
 * the calls to the test server finish before any text is read. The println lines put the texts
 * that were read into the test output. Robolectric does not run activities started for a result,
 * so the test opens each recorded intent itself and hands the chooser's result back through
 * receiveResult.
 */
package autopay

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing2.AutoPayFragment
import app.billing2.BillingFragment
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 21, AutoPay: asha's billing tab opens on AutoPay, which shows her account not enrolled
 * (GetAccountRecurringPayment on the stand-in server, -Dscm.server); she enrols with a saved method
 * picked in the payment method chooser and a payment date, accepts the terms, and the tab shows her
 * enrolled with that method; cancelling AutoPay shows her not enrolled again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoPayTest {

    @Test
    fun enrolsWithAChosenMethodAndCancels() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("BILLING"))
        val billing = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BillingFragment
        // The AutoPay child fragment is looked up by its tag before AppRun.work, so it must
        // already be added once the tab tap returns; only the text read waits for the server data.
        val autoPay = billing.childFragmentManager.findFragmentByTag("AutoPayFragment") as AutoPayFragment
        AppRun.work()
        val shown = AppRun.texts(autoPay.requireView())
        println("AUTOPAY $shown")
        AppRun.draw(dashboard, "autopay-not-enrolled.png")
        assertTrue(shown.toString(), "Not enrolled" in shown)

        autoPay.requireView().findViewById<View>(R.id.btnEnrollInAutoPay).performClick()
        // settle returns the started intent or null, so the !! fails the test right here if the
        // enrol button started nothing.
        val enroll = AppRun.open(AppRun.settle(dashboard, 20)!!)
        AppRun.work()
        println("ENROLL ${AppRun.texts(enroll.window.decorView)}")
        AppRun.draw(enroll, "autopay-enroll.png")

        // Next with no payment method chosen is the app's own refusal: the step stays, nothing is sent.
        enroll.findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        // The payment method row still being shown is the proof that the step did not advance.
        assertTrue(enroll.findViewById<View>(R.id.clPaymentMethod).isShown)

        enroll.findViewById<View>(R.id.clPaymentMethod).performClick()
        AppRun.work()
        // The chooser was started for a result, so the test takes the recorded request and opens
        // its intent by hand.
        val asked = shadowOf(enroll).nextStartedActivityForResult
        val chooser = AppRun.open(asked.intent)
        AppRun.work()
        println("CHOOSER ${AppRun.texts(chooser.window.decorView)}")
        AppRun.draw(chooser, "autopay-choose-method.png")
        AppRun.tap(chooser.window.decorView, "State Bank")
        // Picking a saved method finishes the chooser. Its result code and data are then delivered
        // to the enrol screen against the same intent, as the system would do on return.
        assertTrue(chooser.isFinishing)
        shadowOf(enroll).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        AppRun.work()
        val chosen = AppRun.texts(enroll.window.decorView)
        println("CHOSEN $chosen")
        AppRun.draw(enroll, "autopay-method-chosen.png")
        assertTrue(chosen.toString(), chosen.any { it.contains("State Bank") })

        // A payment date picked in its chooser and confirmed with Done is the one the step shows.
        val dueDate = "3 " + LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_DaysBefore)
        // The date row is found by its current label, the on-due-date choice. Its chooser is read
        // as the most recent dialog.
        AppRun.tap(enroll.window.decorView, LabelHelper.getResourceLabel(R.string.ML_OnBillDueDate))
        val dates = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(dates, dueDate)
        AppRun.tap(dates, LabelHelper.getResourceLabel(R.string.ML_Common_Done))
        assertTrue(dueDate in AppRun.texts(enroll.window.decorView))

        enroll.findViewById<View>(R.id.btnSubmit).performClick()
        AppRun.work()
        println("REVIEW ${AppRun.texts(enroll.window.decorView)}")
        AppRun.draw(enroll, "autopay-review.png")
        val host = (enroll as FragmentActivity).supportFragmentManager.findFragmentByTag("EnrollAutoPayFragment")!!
        // The review step is a child of the EnrollAutoPayFragment host, so the Next tap is limited
        // to the review fragment's view.
        AppRun.tap(host.childFragmentManager.findFragmentByTag("ReviewDetailsFragment")!!.requireView(), "Next")
        // The closing dialog after enrolling is only printed and drawn; nothing is asserted on it.
        val done = ShadowDialog.getLatestDialog()
        println("ENROLLED ${AppRun.texts(done.window!!.decorView)}")
        AppRun.draw(enroll, "autopay-enrolled-success.png")

        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("BILLING"))
        // The fragment is looked up again after the tab tap, so the assertions read whichever
        // AutoPay fragment the tab now holds rather than the earlier reference.
        val enrolled = (dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BillingFragment)
            .childFragmentManager.findFragmentByTag("AutoPayFragment") as AutoPayFragment
        AppRun.work()
        val after = AppRun.texts(enrolled.requireView())
        println("AUTOPAY ENROLLED $after")
        AppRun.draw(dashboard, "autopay-enrolled.png")
        assertTrue(after.toString(), after.any { it.contains("State Bank") } && "Not enrolled" !in after)

        // The three-dots button sits inside the direct debit list. The menu it opens is read as
        // the application's latest popup window.
        enrolled.requireView().findViewById<View>(R.id.rcvDirectDebitDetails).findViewById<View>(R.id.threeDots).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(dashboard.application).latestPopupWindow.contentView, "Unenroll")
        // The menu's Unenroll opens the sheet that asks again; its Unenroll sends the cancellation.
        val sheet = enrolled.requireView().findViewById<View>(R.id.llAutoPayUnEnrollBottomSheet)
        println("SHEET ${AppRun.texts(sheet)}")
        AppRun.draw(dashboard, "autopay-unenroll-sheet.png")
        AppRun.tap(sheet, "Unenroll")
        val ended = ShadowDialog.getLatestDialog()
        println("ENDED ${AppRun.texts(ended.window!!.decorView)}")
        // The positive button of the dialog that follows is pressed before the list is read again
        // for the not-enrolled text.
        ended.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val again = AppRun.texts(enrolled.requireView())
        println("AUTOPAY AGAIN $again")
        assertTrue(again.toString(), "Not enrolled" in again)
    }
}
