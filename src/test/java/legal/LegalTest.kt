package legal

import android.app.Activity
import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun
import java.net.URI
import java.net.URL

/**
 * Job 55, legal: the login screen's legal link opens the terms and privacy rows, the terms open
 * in the app's browser at the URL of the configuration; after sign-in the menu's legal link opens
 * the same rows, and the privacy policy opens. The stand-in server (-Dscm.server)
 * serves both pages.
 */
@RunWith(RobolectricTestRunner::class)
class LegalTest {

    private val terms by lazy { LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms) }
    private val privacy by lazy { LabelHelper.getResourceLabel(R.string.ML_Msg_PrivacyPolicy) }

    @Test
    fun legalLinksOpenTheTermsAndPrivacyPagesOfTheConfiguration() {
        val login = AppRun.openLogin()
        login.binding.content.tvLegal.performClick()
        val beforeSignIn = AppRun.open(AppRun.settle(login)!!)
        AppRun.work()
        assertEquals(CommonActivity::class.java, beforeSignIn.javaClass)
        assertTrue(page(beforeSignIn, terms, "/portal/TermsAndConditions.aspx").contains("Terms and conditions"))

        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        dashboard.findViewById<View>(R.id.legalText).performClick()
        val legal = AppRun.open(AppRun.settle(dashboard)!!)
        AppRun.work()
        assertTrue(AppRun.texts(legal.window.decorView).containsAll(listOf(terms, privacy)))
        assertTrue(page(legal, privacy, "/portal/PrivacyPolicy.aspx").contains("Privacy policy"))
    }

    /** Taps [row], checks that the browser loads [path], and reads the page there as the stand-in serves it. */
    private fun page(legal: Activity, row: String, path: String): String {
        AppRun.tap(legal.window.decorView, row)
        val browser = AppRun.open(AppRun.settle(legal)!!) as SCMBrowserActivity
        val url = URI(shadowOf(browser.binding.webView).lastLoadedUrl)
        assertEquals(path, url.path)
        assertTrue(url.query, "mob=true" in url.query)
        return URL(System.getProperty("scm.server") + url.rawPath + "?" + url.rawQuery).readText()
    }
}
