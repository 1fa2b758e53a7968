package browser

import android.app.Activity
import android.content.Intent
import android.view.View
import app.billing2.ReceiptJsBridge
import app.cache.sync.UtilityDataProvider
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.browser.view.SCMIFrameBrowserActivity
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun
import java.net.URI
import java.net.URL

/**
 * Job 15, in-app browser: with the configuration's external payment link on, the current bill's
 * "Make a payment" opens the app's browser at the stand-in's payment page under the title the code
 * gives; the page takes the payment and hands its receipt to the app's TPApp bridge (the call its
 * script makes, which Robolectric's WebView does not run), and the current bill reloads the lower
 * amount due. The iframe browser, opened as PaymentOptionCallback opens it (no page), closes cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    /** The app keeps its settings row in memory (UtilityDataProvider): the next start finds the link off, as data.json has it. */
    @After
    fun linkOff() {
        UtilityDataProvider.getUtilityData()?.isExternalPaymentLink = false
    }

    @Test
    fun payInBrowserHandsTheReceiptBackAndTheBillReloads() = AppRun.withOwnServer {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        // The configuration's external payment link on (off in data.json), in the settings row the app holds, as OnboardingTest sets its own.
        UtilityDataProvider.getUtilityData()!!.isExternalPaymentLink = true
        UiHelper.openModule(dashboard, "BILLING_UTILITY_BILL", null)
        val bill = AppRun.open(shadowOf(dashboard.application).nextStartedActivity)
        repeat(2) { AppRun.work() }
        AppRun.tap(bill.window.decorView, "Make a payment")
        val browser = AppRun.open(AppRun.settle(bill)!!) as SCMBrowserActivity
        AppRun.work()
        // The toolbar: the back arrow and the title the code gives (the toolbar shows it in title case).
        val toolbar = AppRun.texts(browser.findViewById(R.id.toolbar))
        assertTrue(toolbar.toString(), toolbar.size == 2 && toolbar[1].equals("Make a payment", true))
        val web = shadowOf(browser.binding.webView)
        val url = URI(web.lastLoadedUrl)
        assertEquals("/portal/PayOnline.aspx", url.path)
        assertTrue(url.query, "LanguageCode=EN" in url.query)
        val page = System.getProperty("scm.server") + url.rawPath
        assertTrue(URL("$page?${url.rawQuery}").readText().contains("Pay your bill"))

        // The page's part: an amount above the amount due is refused there and nothing is paid.
        assertTrue(post(page, "UtilityAccountNumber=100200300&Amount=5000").contains("Please enter an amount from 0.01 up to the amount due."))
        val paid = post(page, "UtilityAccountNumber=100200300&Amount=245.60")
        val receipt = Regex("TPApp.downloadReceipt\\('(.*)'\\)").find(paid)!!.groupValues[1]
        val bridge = web.getJavascriptInterface("TPApp") as ReceiptJsBridge
        assertThrows(JSONException::class.java) { bridge.downloadReceipt("Payment received") }
        bridge.downloadReceipt(receipt)
        repeat(2) { AppRun.work() }
        val shown = AppRun.texts(bill.window.decorView)
        assertTrue(shown.toString(), "$1,000.00" in shown && shown.any { it.startsWith("Due date: 01/15/2027") })
        browser.findViewById<View>(R.id.tvLeftIcon).performClick()
        assertTrue(browser.isFinishing)

        val frame = Robolectric.buildActivity(SCMIFrameBrowserActivity::class.java, Intent(bill, SCMIFrameBrowserActivity::class.java)
            .putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", "").putExtra("com.pelnelio.scm.KEY_TITLE", "Edit your payment details")).setup().get()
        assertTrue(frame.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frame).resultCode)
        assertNull(shadowOf(frame.binding.webView).lastLoadedUrl)
    }

    /** Sends the payment page's form as the page does. */
    private fun post(page: String, form: String): String =
        (URL(page).openConnection() as java.net.HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.bufferedReader().readText()
        }
}
