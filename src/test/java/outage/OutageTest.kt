package outage

import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.outage3.OutageDetailFragment
import app.outage3.OutageFragment
import app.outage3.OutageWebViewFragment
import app.outage3.outages
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.outage.view.activities.OutageMapLegendActivity
import com.pelnelio.scm.module.outage.view.activities.OutageWeatherActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Jobs 37 to 40, outages: asha's OUTAGE tab loads the utility's outage page; the outage screen
 * (module OUTAGE) shows the stand-in's current and planned outages, its list sums them by county
 * and by zip code, a tapped cluster opens its detail, and the legend, weather, report and alerts
 * links open their screens. The map itself is not drawn under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class OutageTest {

    /** Job 37: the tab's web view loads the outage page that the configuration names (customizedUrlList). */
    @Test
    fun outageTabLoadsTheConfiguredPage() {
        val dashboard = signedIn()
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("OUTAGE"))
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is OutageWebViewFragment)
        assertEquals("https://portal.example/Portal/Outages.aspx", shadowOf(dashboard.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** Job 38: current and planned outages, the list by county and zip code, a cluster's detail, legend and weather. */
    @Test
    fun outagesShowOnTheListAndInTheirDetail() {
        val outage = openOutages()
        val host = outage.supportFragmentManager.fragments.filterIsInstance<OutageFragment>().single()
        assertEquals(listOf("Lake View feeder fault", "Market Street cable damage", "Station Road transformer"),
            host.outageState.entries!!.outages!!.map { it.title })
        assertEquals(listOf("Feeder maintenance", "Substation upgrade"), host.outageState.list!!.outages!!.map { it.title })

        // A search with nothing typed, and one that no outage matches, say so and change nothing.
        outage.findViewById<View>(R.id.iconSearch).performClick()
        AppRun.work()
        assertTrue(dialogTexts().contains(LabelHelper.getResourceLabel(R.string.ML_Outages_ErrMsg_EnterCityZip)))
        outage.findViewById<android.widget.EditText>(R.id.edtSearch).setText("999999")
        outage.findViewById<View>(R.id.iconSearch).performClick()
        AppRun.work()
        assertTrue(dialogTexts().contains(LabelHelper.getResourceLabel(R.string.ML_Outages_ErrMsg_NoOutages)))

        outage.findViewById<View>(R.id.layMapLegend).performClick()
        assertEquals(OutageMapLegendActivity::class.java.name, shadowOf(outage.application).nextStartedActivity.component!!.className)
        outage.findViewById<View>(R.id.layWeather).performClick()
        assertEquals(OutageWeatherActivity::class.java.name, shadowOf(outage.application).nextStartedActivity.component!!.className)

        // A tapped cluster of two outages (as the map's cluster manager hands it on) opens their detail.
        val two = host.outageState.entries!!.outages!!.take(2)
        host.mapFragment!!.onClusters(object : map.Cluster {
            override fun size() = two.size
            override fun position() = two[0].position
            override fun items(): Collection<Any> = two
        })
        AppRun.work()
        val detail = outage.supportFragmentManager.fragments.filterIsInstance<OutageDetailFragment>().single()
        assertTrue(AppRun.texts(detail.requireView()).containsAll(listOf("2", "555")))
        outage.onBackPressed()
        AppRun.work()

        outage.findViewById<View>(R.id.iconViewType).performClick()
        AppRun.work()
        assertEquals(listOf("Anand", "260", "3100", "Northfield", "555", "5200"), listRows(outage).drop(3))
        outage.findViewById<View>(R.id.radZip).performClick()
        AppRun.work()
        assertEquals(listOf("388001", "260", "3100", "390001", "420", "3000", "390002", "135", "2200"), listRows(outage).drop(3))
    }

    /** Job 39: Report outage opens the connect-me smart form for module 2 (the form itself is job 45's). */
    @Test
    fun reportOutageOpensTheConnectMeForm() {
        val outage = openOutages()
        outage.findViewById<View>(R.id.btnReportOutage).performClick()
        val form = shadowOf(outage.application).nextStartedActivity
        assertEquals(GarvaVioActivity::class.java.name, form.component!!.className)
        assertEquals("DYNAMIC_FORM_CONNECT_ME", form.getStringExtra(GarvaVioActivity.KEY_MODULE_ID))
        assertEquals("2", form.getStringExtra("MODULE_ID"))
    }

    /** Job 40: the alerts link opens the notification preferences (job 50's screen), which show the outage category. */
    @Test
    fun outageAlertsOpenNotificationPreferences() {
        val outage = openOutages()
        outage.findViewById<View>(R.id.btnManageOutage).performClick()
        val prefs = shadowOf(outage.application).nextStartedActivity
        assertEquals(NotificationfPreffActivity::class.java.name, prefs.component!!.className)
        assertEquals("NOTIFICATION_PREFF", prefs.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
        val screen = AppRun.open(prefs)
        AppRun.work()
        val shown = AppRun.texts(screen.window.decorView)
        assertTrue(shown.toString(), LabelHelper.getResourceLabel(R.string.ML_OutageNotifications) in shown)
    }

    private fun signedIn(): DashboardActivity = AppRun.dashboard("asha@mail.example", "Asha@1234")

    private fun openOutages(): FragmentActivity {
        val dashboard = signedIn()
        val outage = AppRun.openModule(dashboard, "OUTAGE") as FragmentActivity
        return outage
    }

    private fun dialogTexts(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()
        val texts = AppRun.texts(dialog.window!!.decorView)
        dialog.dismiss()
        return texts
    }

    /** The list's rows with its first group opened, as a person taps it: group texts, then its zones. */
    private fun listRows(outage: FragmentActivity): List<String> {
        val list = outage.findViewById<ExpandableListView>(R.id.expListView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        if (!list.isGroupExpanded(0)) list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        return AppRun.texts(list).filter { it != LabelHelper.getResourceLabel(R.string.ML_Show_on_Map) }
    }
}
