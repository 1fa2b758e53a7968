package contactsupport

import android.content.Intent
import app.cache.sync.LabelHelper
import app.faq2.ContactSupportFragment
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun

/**
 * Job 57, contact support: asha signs in and opens the CONNECT_ME tab; it shows the utility's
 * phone numbers and e-mails from the configuration that the stand-in server (-Dscm.server) serves;
 * a number opens the dialler, an e-mail the mail app, a social row its link, and the FAQ and
 * contact-us rows their screens.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSupportTest {

    @Test
    fun connectMeShowsTheUtilitysContactsAndOpensEach() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        val root = dashboard.window.decorView
        AppRun.tap(root, ModuleHelper.getModuleTitle("CONNECT_ME"))
        val started = shadowOf(dashboard.application)
        val contacts = linkedMapOf("18002330000" to "tel:18002330000", "18002330001" to "tel:18002330001",
            "support@utility.example" to "mailto:support@utility.example", "billing@utility.example" to "mailto:billing@utility.example")
        for ((shown, uri) in contacts) {
            AppRun.tap(root, shown)
            val intent = started.nextStartedActivity
            assertEquals(if (uri.startsWith("tel:")) Intent.ACTION_DIAL else Intent.ACTION_SENDTO, intent.action)
            assertEquals(uri, intent.dataString)
        }
        val support = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ContactSupportFragment
        support.binding.rlFacebook.performClick()
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://social.example/facebook/utilityco", it.dataString)
        }
        AppRun.tap(root, LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES))
        started.nextStartedActivity.let {
            assertEquals(CommonActivity::class.java.name, it.component?.className)
            assertEquals("FAQ", it.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
        }
        AppRun.tap(root, support.getLocalizedString(R.string.ML_ContactUs_CreateRequest))
        assertEquals(GarvaVioActivity::class.java.name, started.nextStartedActivity.component?.className)
        assertTrue(AppRun.texts(root).containsAll(contacts.keys))
    }
}
