/*
 * Opens Settings from the dashboard menu, changes the default payment option and checks it after
 * the screen is opened again, then switches the language and checks that a label now reads in
 * Spanish. The intent captured from the menu tap is reused for both openings of the screen.
 * screen() reaches the AppSettingsFragment inside whichever activity is current, so its binding
 * can be clicked directly. The payment labels are read before the language switch, while lookups
 * still return English text.
 */
package settings

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.settings.AppSettingsFragment
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.common.view.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.AppRun
import java.util.concurrent.TimeUnit

/**
 * Job 54, app settings: asha opens MENU -> Settings; the screen shows her settings as the stand-in
 * server (-Dscm.server) keeps them (GetMyAccountSetting); a changed default payment option is saved
 * (SetAddressProfile) and shown when the screen opens again; choosing Spanish loads the Spanish
 * labels. The biometric row stays hidden: the emulated phone has no fingerprint reader.
 */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    /**
     * lazy defers the label lookup to first use, which comes after the dashboard has been opened
     * in the test.
     */
    private val monthly by lazy { LabelHelper.getResourceLabel(R.string.ML_MONTHLY_BILLING) }
    private val payAsYouGo by lazy { LabelHelper.getResourceLabel(R.string.ML_PAY_AS_YOU_GO) }

    @Test
    fun settingsKeepAChangedOptionAndSwitchTheLanguage() {
        val dashboard = AppRun.dashboard("asha@mail.example", "Asha@1234")
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("MENU"))
        // The menu's rows fill the screen: its list is scrolled until the Settings row shows.
        val menu = dashboard.findViewById<RecyclerView>(R.id.rcvMenuList)
        // The loop is bounded by the item count and stops as soon as the Settings title appears
        // among the menu's text. It scrolls one row further and idles one second on each pass. If
        // the title never appears, the tap below still runs.
        for (row in 0 until menu.adapter!!.itemCount) {
            if (ModuleHelper.getModuleTitle("APP_SETTING") in AppRun.texts(menu)) break
            menu.scrollToPosition(row)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("APP_SETTING"))
        val intent = shadowOf(dashboard.application).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, intent.component?.className)
        var settings = open(intent)
        var shown = AppRun.texts(settings.window.decorView)
        assertTrue(shown.toString(), "English" in shown && monthly in shown)
        // The fingerprint row must be hidden on this phone.
        assertEquals(View.GONE, screen(settings).binding!!.llTouchID.visibility)

        screen(settings).binding!!.contentPanel.performClick()
        AppRun.work()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(picker, payAsYouGo)
        AppRun.tap(picker, LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Button_SaveAll))
        val saved = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(saved).toString(), "Your settings have been saved." in AppRun.texts(saved))
        // When the OK label still contains "ML" (any case), the literal "Ok" is tapped instead.
        AppRun.tap(saved, LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK).let { if (it.contains("ML", true)) "Ok" else it })
        settings.finish()
        // Reopening with the same intent loads the settings again, so pay-as-you-go showing
        // without monthly means the saved choice came back from the server.
        settings = open(intent)
        shown = AppRun.texts(settings.window.decorView)
        assertTrue(shown.toString(), payAsYouGo in shown && monthly !in shown)

        val english = LabelHelper.getResourceLabel(R.string.ML_Msg_InternetConnection)
        screen(settings).binding!!.clPreferredLanguage.performClick()
        AppRun.work()
        val languages = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(languages, "Spanish")
        AppRun.tap(languages, screen(settings).getLocalizedString(R.string.ML_ACCOUNT_Button_Update))
        AppRun.work()
        val spanish = LabelHelper.getResourceLabel(R.string.ML_Msg_InternetConnection)
        // Reads the same key again after the update. The assertion holds only when LabelHelper now
        // returns different text that starts with the Spanish phrase.
        assertTrue("$english -> $spanish", spanish != english && spanish.startsWith("Parece que hay un problema"))
    }

    private fun open(intent: android.content.Intent): Activity = AppRun.open(intent).also { AppRun.work() }

    /**
     * The cast fails if fragmentContainer holds a different fragment or is empty.
     */
    private fun screen(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainer) as AppSettingsFragment
}
