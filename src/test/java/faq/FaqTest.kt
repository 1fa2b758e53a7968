package faq

import app.billing5.AppHelper2
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.AppRun
import java.net.URI
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Job 56, FAQ: before sign-in, the login screen's contact link opens contact support and its FAQ
 * row the FAQ screen, which lists the modules that have questions on the stand-in server
 * (-Dscm.server); the search narrows them by name, and a module opens its FAQ page (renderFAQs)
 * in the app's browser, where the stand-in serves that module's questions and answers.
 */
@RunWith(RobolectricTestRunner::class)
class FaqTest {

    @Test
    fun faqListsModulesSearchNarrowsThemAndAModuleOpensItsQuestions() {
        val login = AppRun.openLogin()
        login.binding.content.tvHelpSupport.performClick()
        val support = AppRun.open(AppRun.settle(login)!!)
        AppRun.work()
        AppRun.tap(support.window.decorView, LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES))
        val faq = AppRun.open(AppRun.settle(support)!!)
        AppRun.work()
        var shown = AppRun.texts(faq.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Billing", "Usage", "Contact us")))
        // Outages has no questions in the data: the app lists no module without any.
        assertFalse(shown.toString(), "Outages" in shown)

        AppHelper2.findAutoCompleteView(faq as FragmentActivity).setText("bil")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        shown = AppRun.texts(faq.window.decorView)
        assertTrue(shown.toString(), "Billing" in shown && "Usage" !in shown)
        AppRun.tap(faq.window.decorView, "Billing")
        val browser = AppRun.open(AppRun.settle(faq)!!) as SCMBrowserActivity
        val url = URI(shadowOf(browser.binding.webView).lastLoadedUrl)
        assertEquals("/portal/renderFAQs.aspx", url.path)
        assertTrue(url.query, "moduleId=2" in url.query)
        val page = URL(System.getProperty("scm.server") + url.rawPath + "?" + url.rawQuery).readText()
        assertTrue(page, "How can I pay my bill?" in page && "How often is my usage updated?" !in page)
    }
}
