package texttopay

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing.textpay.EnrollTextToPayStepOneFragment
import app.billing.textpay.TextToPayFragment2
import app.billing2.BillingFragment
import app.ui.util.ModuleHelper
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun
import java.net.URL

/**
 * Job 26, text to pay: asha's billing tab's Text to pay tab shows her account not enrolled
 * (GetTextToPayByUtilityAccountNumber on a stand-in of its own); Enroll opens the enrolment steps,
 * where a short phone number is refused by the field's own check, and a saved method is picked in
 * the payment method chooser (job 31); the review's Next sends SetTextToPay, the stand-in texts the
 * phone to verify it, and the tab shows the enrolment pending with that method; the resend link
 * sends the text again, and the card's menu Unenroll shows the account not enrolled again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextToPayTest {

    private fun notices() = JSONArray(URL(System.getProperty("scm.server") + "/stub/notices").readText())

    private fun textToPayTab(dashboard: FragmentActivity): TextToPayFragment2 {
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("BILLING"))
        val billing = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BillingFragment
        // The tab is selected as a tap on it does.
        val tabs = billing.requireView().findViewById<TabLayout>(R.id.tlBilling)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == ModuleHelper.getModuleTitle("BILLING_TEXT_TO_PAY") }.select()
        AppRun.work()
        return billing.childFragmentManager.findFragmentByTag("TextToPayFragment") as TextToPayFragment2
    }

    @Test
    fun enrolsResendsAndUnenrols() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val status = textToPayTab(dashboard)
        val before = AppRun.texts(status.requireView())
        println("TEXT TO PAY $before")
        AppRun.draw(dashboard, "texttopay-not-enrolled.png")
        assertTrue(before.toString(), "Enroll" in before)

        AppRun.tap(status.requireView(), "Enroll")
        val enroll = AppRun.open(AppRun.settle(dashboard, 20)!!) as FragmentActivity
        AppRun.work()
        println("ENROLL ${AppRun.texts(enroll.window.decorView)}")
        AppRun.draw(enroll, "texttopay-enroll.png")
        val host = enroll.supportFragmentManager.findFragmentByTag("EnrollTextToPayFragment")!!
        val step = host.childFragmentManager.findFragmentByTag("EnrollAutoPayStepOneFragment") as EnrollTextToPayStepOneFragment

        step.requireView().findViewById<View>(R.id.clPaymentMethod).performClick()
        AppRun.work()
        val asked = shadowOf(enroll).nextStartedActivityForResult
        val chooser = AppRun.open(asked.intent)
        AppRun.work()
        println("CHOOSER ${AppRun.texts(chooser.window.decorView)}")
        AppRun.tap(chooser.window.decorView, "State Bank")
        shadowOf(enroll).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        AppRun.work()

        // A phone number too short for the field's check: its message, and the step stays.
        step.phoneNumberInput!!.editText.setText("98765")
        AppRun.tap(step.requireView(), "Next")
        val refused = AppRun.texts(step.requireView())
        println("REFUSED $refused")
        AppRun.draw(enroll, "texttopay-phone-refused.png")
        assertEquals(null, host.childFragmentManager.findFragmentByTag("ReviewDetailsFragment"))

        step.phoneNumberInput!!.editText.setText("9898012345")
        AppRun.tap(step.requireView(), "Next")
        println("REVIEW ${AppRun.texts(enroll.window.decorView)}")
        AppRun.draw(enroll, "texttopay-review.png")
        AppRun.tap(host.childFragmentManager.findFragmentByTag("ReviewDetailsFragment")!!.requireView(), "Next")
        println("ENROLLED ${AppRun.texts(enroll.window.decorView)} ${ShadowDialog.getLatestDialog()?.let { AppRun.texts(it.window!!.decorView) }}")
        AppRun.draw(enroll, "texttopay-enrolled-success.png")
        val sent = notices()
        println("NOTICES $sent")
        assertEquals("9898012345", sent.getJSONObject(sent.length() - 1).getString("to"))

        val enrolled = textToPayTab(dashboard)
        val after = AppRun.texts(enrolled.requireView())
        println("TEXT TO PAY ENROLLED $after")
        AppRun.draw(dashboard, "texttopay-pending.png")
        assertTrue(after.toString(), after.any { it.contains("State Bank") } && after.any { it.contains("9898012345") })

        enrolled.requireView().findViewById<View>(R.id.lblResendTextConfirmation).performClick()
        AppRun.work()
        println("RESENT ${ShadowDialog.getLatestDialog()?.let { AppRun.texts(it.window!!.decorView) }}")
        assertEquals(sent.length() + 1, notices().length())
        ShadowDialog.getLatestDialog()?.dismiss()

        enrolled.requireView().findViewById<View>(R.id.icMoreEnrolled).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(dashboard.application).latestPopupWindow.contentView, "Unenroll")
        val again = AppRun.texts(enrolled.requireView())
        println("TEXT TO PAY AGAIN $again")
        AppRun.draw(dashboard, "texttopay-unenrolled.png")
        assertTrue(again.toString(), "Enroll" in again)
    }
}
