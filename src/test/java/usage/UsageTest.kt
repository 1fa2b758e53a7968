package usage

import app.altaza.UsageOverviewFragment
import app.altaza.UsageTabsFragment
import app.calendar.UsageFilterBottomSheet
import app.greenbutton.GreenButtonDownloadFragment
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.greenbuttondownload.view.GreenButtonDownloadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject
import start.AppRun
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.util.Date
import java.util.Locale

/**
 * Jobs 33 and 35, usage and Green Button: asha opens the dashboard's Usage tab, whose overview
 * shows the daily usage of her account's meters as the stand-in server (-Dscm.server) sums it from
 * the readings in its data, with the range's total; the usage filter turns it into months. The
 * overview's Green Button link opens the download screen, which has the stand-in e-mail her the data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1200dp")
class UsageTest {

    @Test
    fun usageTabShowsDailyUsageAndTheFilterTurnsItIntoMonths() {
        val (dashboard, overview) = usageTab()
        val days = overview.usageDataSet.layers.toList()
        // The 31 days the overview asks for, up to yesterday, each with its reading.
        assertEquals(days.toString(), 31, days.size)
        // The usage card's total is the stand-in's sum of the same days.
        val total = String.format(Locale.US, "%.2f kWh", days.sumOf { it.usage })
        val shown = AppRun.texts(dashboard.window.decorView)
        assertTrue(shown.toString(), total in shown)
        overview.binding!!.iconSecond.performClick()
        AppRun.work()
        val sheet = UsageFilterBottomSheet.instance!!
        sheet.binding!!.rbMonth.performClick()
        AppRun.tap(sheet.dialog!!.window!!.decorView, LabelHelper.getResourceLabel(R.string.ML_Submit))
        AppRun.work()
        val months = overview.usageDataSet.layers
        assertTrue(months.toString(), months.size > 1 && months.all { it.period.endsWith("-01T00:00:00") })
        // Each month is the sum of its days over her two meters, as data.json's readings (newest last,
        // the last yesterday's) fall on the calendar.
        val data = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs/data.json") }.first { it.exists() }
        val readings = JSONObject(data.readText()).getJSONObject("usage").getJSONObject("readings")
        val sums = mutableMapOf<String, Double>()
        for (meter in listOf("E-300-01", "E-300-02")) {
            val values = readings.getJSONArray(meter)
            for (i in 0 until values.length()) {
                val month = LocalDate.now().minusDays((values.length() - i).toLong()).toString().take(7)
                sums[month] = (sums[month] ?: 0.0) + values.getDouble(i)
            }
        }
        months.forEach { assertEquals(it.period, sums[it.period.take(7)]!!, it.usage, 0.005) }
    }

    @Test
    fun greenButtonMailsTheRangesData() {
        val (dashboard, _) = usageTab()
        AppRun.tap(dashboard.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val screen = AppRun.open(shadowOf(dashboard.application).nextStartedActivity)
        assertEquals(GreenButtonDownloadActivity::class.java, screen.javaClass)
        AppRun.work()
        AppRun.tap(screen.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val alert = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(alert.toString(), LabelHelper.getResourceLabel(R.string.ML_Green_Button_Initiate_Request) in alert)
        val notices = URL(System.getProperty("scm.server") + "/stub/notices").readText()
        assertTrue(notices, notices.contains("\"to\": \"asha@mail.example\", \"subject\": \"Green Button data\""))
    }

    /** A range the wrong way round is refused by the stand-in with its message, and nothing is mailed. */
    @Test
    fun greenButtonRefusesARangeTheWrongWayRound() {
        val (dashboard, _) = usageTab()
        AppRun.tap(dashboard.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val screen = AppRun.open(shadowOf(dashboard.application).nextStartedActivity) as GreenButtonDownloadActivity
        AppRun.work()
        val form = screen.supportFragmentManager.findFragmentByTag("GreenButtonDownloadFragment") as GreenButtonDownloadFragment
        val before = URL(System.getProperty("scm.server") + "/stub/notices").readText()
        form.setDate(Date(form.toDate!!.time + 86_400_000L), true)
        AppRun.tap(screen.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val shown = ShadowDialog.getShownDialogs().flatMap { AppRun.texts(it.window!!.decorView) }
        assertTrue(shown.toString(), "Please choose a valid date range." in shown)
        assertEquals(before, URL(System.getProperty("scm.server") + "/stub/notices").readText())
    }

    private fun usageTab(): Pair<DashboardActivity, UsageOverviewFragment> {
        val login = AppRun.openLogin()
        AppRun.signIn(login, "asha@mail.example", "Asha@1234")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, AppRun.settle(login)).setup().get()
        AppRun.work()
        AppRun.tap(dashboard.window.decorView, ModuleHelper.getModuleTitle("USAGE"))
        AppRun.work()
        val tabs = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as UsageTabsFragment
        return dashboard to tabs.childFragmentManager.findFragmentByTag("UsageOverviewFragment") as UsageOverviewFragment
    }
}
