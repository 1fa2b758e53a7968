package usage

import app.altaza.CompareFragment
import app.altaza.EnergyUsageFragment
import app.altaza.UsageSnapshotFragment
import app.altaza.DemandResponseUsageFragment
import app.calendar.DrFilterBottomSheet
import app.altaza.UsageOverviewFragment
import app.altaza.UsageTabsFragment
import app.calendar.UsageFilterBottomSheet
import app.calendar.UsageCompareBottomSheet
import app.greenbutton.GreenButtonDownloadFragment
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.greenbuttondownload.view.GreenButtonDownloadActivity
import com.pelnelio.scm.module.usage.view.UsageActivity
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
import android.app.Activity
import android.content.Intent
import android.net.Uri
import start.AppRun
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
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
        // The chart's axes: each bar's day under it (the stand-in's label), the usage in whole units.
        AppRun.draw(dashboard, "usage-overview.png")
        val chart = overview.binding!!.chartFirst
        assertEquals(LocalDate.parse(days[0].period.take(10)).format(java.time.format.DateTimeFormatter.ofPattern("MMM dd", Locale.US)), chart.getXAxis().label(0f))
        assertEquals("10 ", chart.getAxisLeft().label(10.5f))
        // The usage rate cards show only where the code asks rates (GetCurrentRate) or links them; the new usage API asks neither.
        assertEquals(android.view.View.GONE, overview.binding!!.cvUsageRates.visibility)
        assertEquals(android.view.View.GONE, overview.binding!!.cvRatesLink.visibility)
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
        val readings = usageData().getJSONObject("readings")
        val sums = mutableMapOf<String, Double>()
        val daily = mutableMapOf<LocalDate, Double>()
        for (meter in listOf("E-300-01", "E-300-02")) {
            val values = readings.getJSONArray(meter)
            for (i in 0 until values.length()) {
                val date = LocalDate.now().minusDays((values.length() - i).toLong())
                sums[date.toString().take(7)] = (sums[date.toString().take(7)] ?: 0.0) + values.getDouble(i)
                daily[date] = (daily[date] ?: 0.0) + values.getDouble(i)
            }
        }
        months.forEach { assertEquals(it.period, sums[it.period.take(7)]!!, it.usage, 0.005) }
        // The monthly view also asks for each month's demand (UsageAPI Demand): the busiest day's kWh
        // over 24 hours, charged at the stand-in's demand rate of 150 a kW.
        val peaks = daily.entries.groupBy { it.key.toString().take(7) }.mapValues { (_, v) -> v.maxOf { it.value } / 24 * 150 }
        months.forEach { assertEquals(it.period, peaks[it.period.take(7)]!!, it.forecastUsage, 0.05) }
    }

    /**
     * The filter's meter row chooses one of her meters, whose days alone the overview then shows; the
     * daily view of that AMI meter offers the weather, which asks GetWeatherData for the chart's days;
     * Season with the year 2024-2025 asks that season's months of the meter.
     */
    @Test
    fun usageFilterChoosesAMeterTheWeatherAndASeason() {
        val (dashboard, overview) = usageTab()
        val json = usageData()
        val readings = json.getJSONObject("readings").getJSONArray("E-300-01")
        fun reading(day: LocalDate) = readings.getDouble(readings.length() - ChronoUnit.DAYS.between(day, LocalDate.now()).toInt())
        fun filter(): android.view.View {
            overview.binding!!.iconSecond.performClick()
            AppRun.work()
            return UsageFilterBottomSheet.instance!!.dialog!!.window!!.decorView
        }
        fun choose(root: android.view.View, row: String, item: String) {
            AppRun.tap(root, row)
            val chooser = ShadowDialog.getLatestDialog().window!!.decorView
            AppRun.draw(chooser, "usage-chooser-$item.png")
            AppRun.tap(chooser, item)
            AppRun.tap(chooser, LabelHelper.getLabel(R.string.ML_Common_Done))
        }
        val submit = LabelHelper.getResourceLabel(R.string.ML_Submit)
        var sheet = filter()
        choose(sheet, LabelHelper.getLabel(R.string.ML_Common_SelectMeter), "E-300-01")
        AppRun.draw(sheet, "usage-filter-meter.png")
        // The From field (the one selected) shows its date on a box of the primary colour.
        val from = UsageFilterBottomSheet.instance!!.fromDateField!!.inputLayout
        assertEquals(java.text.SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(UsageFilterBottomSheet.instance!!.fromDate!!), from.editText!!.text.toString())
        assertTrue(from.editText!!.background is com.google.android.material.shape.MaterialShapeDrawable)
        AppRun.tap(sheet, submit)
        AppRun.work()
        val days = overview.usageDataSet.layers.toList()
        assertTrue(days.size > 1)
        days.forEach { assertEquals(it.period, reading(LocalDate.parse(it.period.take(10))), it.usage, 0.005) }
        val shown = AppRun.texts(dashboard.window.decorView)
        assertTrue(shown.toString(), "E-300-01" in shown && String.format(Locale.US, "%.2f kWh", days.sumOf { it.usage }) in shown)
        sheet = filter()
        val weather = UsageFilterBottomSheet.instance!!.binding!!.weatherSwitch as android.widget.CompoundButton
        assertEquals(android.view.View.VISIBLE, weather.visibility)
        weather.performClick()
        AppRun.tap(sheet, submit)
        AppRun.work()
        AppRun.draw(dashboard, "usage-weather.png")
        // Each day's high, as the stand-in's weather days (newest last, the last yesterday's) fall.
        val highs = json.getJSONObject("weather").getJSONArray("days")
        val high = { it: String -> highs.getJSONArray(highs.length() - ChronoUnit.DAYS.between(LocalDate.parse(it.take(10)), LocalDate.now()).toInt()).getInt(0) }
        val asked = overview.viewModel.weatherData.value!!.map { it as app.model2.ArticleItem }
        assertEquals(days.map { LocalDate.parse(it.period.take(10)).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")) }, asked.map { it.publishedDate })
        assertEquals(days.map { high(it.period).toString() }, asked.map { it.articleSubtitle })
        sheet = filter()
        UsageFilterBottomSheet.instance!!.binding!!.rbSeasonal.performClick()
        choose(sheet, "2025-2026", "2024-2025")
        AppRun.draw(sheet, "usage-filter-season.png")
        AppRun.tap(sheet, submit)
        AppRun.work()
        AppRun.draw(dashboard, "usage-season.png")
        println(AppRun.texts(dashboard.window.decorView))
        // November 2024 to November 2025, the months that hold the meter's readings, each their sum.
        val months = overview.usageDataSet.layers
        val sums = (0 until readings.length()).map { LocalDate.now().minusDays((readings.length() - it).toLong()) }
            .filter { it >= LocalDate.of(2024, 11, 1) && it <= LocalDate.of(2025, 11, 30) }.groupBy { it.toString().take(7) }
            .mapValues { (_, d) -> d.sumOf { reading(it) } }
        assertEquals(sums.keys.toList(), months.map { it.period.take(7) })
        months.forEach { assertEquals(it.period, sums[it.period.take(7)]!!, it.usage, 0.05) }
    }

    /**
     * Job 34: the Compare tab sets the account's last three months (this one so far) against the same
     * months a year before, as the stand-in sums her readings by month and prices them at its rate; its filter
     * sheet's zip code choice adds the average of the homes in her zip code.
     */
    @Test
    fun compareTabSetsTheLastMonthsAgainstTheOnesBeforeAndTheZipCode() {
        val (dashboard, _) = usageTab()
        val tabs = openTab(dashboard, "USAGE_COMPARE")
        val compare = tabs.childFragmentManager.findFragmentByTag("UsageCompareFragment") as CompareFragment
        val json = usageData()
        // Each month's cost of the meters' readings (newest last, the last yesterday's).
        fun costs(vararg meters: String) = mutableMapOf<LocalDate, Double>().also { costs ->
            for (meter in meters) {
                val values = json.getJSONObject("readings").getJSONArray(meter)
                for (i in 0 until values.length()) {
                    val month = LocalDate.now().minusDays((values.length() - i).toLong()).withDayOfMonth(1)
                    costs[month] = (costs[month] ?: 0.0) + values.getDouble(i) * json.getDouble("rate")
                }
            }
        }
        val mine = costs("E-300-01", "E-300-02")
        // The legend's "Previous year" bars are the same months a year before.
        val current = (2 downTo 0).map { LocalDate.now().withDayOfMonth(1).minusMonths(it.toLong()) }
        val months = current.map { it.minusYears(1) } + current
        val name = { it: LocalDate -> it.year.toString() + " " + "%02d".format(it.monthValue) }
        val bars = (compare.compareData!!.lines!! + compare.compareData!!.markers!!).map { it.year + " " + it.dayMonth to it.usageValue }
        assertEquals(months.map(name), bars.map { it.first })
        months.zip(bars).forEach { (month, bar) -> assertEquals(bar.first, mine[month] ?: 0.0, bar.second, 0.01) }
        val legend = AppRun.texts(dashboard.window.decorView)
        assertTrue(legend.toString(), LabelHelper.getResourceLabel(R.string.ML_Compare_Spending_Lbl_Prev_Year_Usage) in legend)
        // The y axis labels the months' costs in the currency.
        val axis = compare.binding!!.usageChart.getAxisLeft()
        assertEquals(app.ui.util.AppUtils.getCurrencyFormat() + "10", axis.label(10f))
        AppRun.draw(dashboard, "usage-compare.png")
        // The x axis names the month of each pair of bars.
        val x = compare.binding!!.usageChart.getXAxis()
        assertEquals(current.map { it.month.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US) }, (0..2).map { x.label(it.toFloat()).take(3) })
        compare.binding!!.btnFilterOption.performClick()
        AppRun.work()
        val sheet = UsageCompareBottomSheet.instance!!
        assertEquals(android.view.View.VISIBLE, sheet.binding!!.rbCompareMe.visibility)
        sheet.binding!!.rbCompareZip.performClick()
        sheet.binding!!.btnApplyFilters.performClick()
        AppRun.work()
        // The homes in her zip code with readings: this account and her other one there (E-305-01).
        val other = costs("E-305-01")
        val zip = compare.compareData!!.polygons!!.map { it.year + " " + it.dayMonth to it.usageValue }
        assertEquals(months.drop(3).map(name), zip.map { it.first })
        months.drop(3).zip(zip).forEach { (month, bar) ->
            assertEquals(bar.first, ((mine[month] ?: 0.0) + (other[month] ?: 0.0)) / 2, bar.second, 0.02)
        }
    }

    /**
     * Job 36: the demand response tab shows her first campaign's event day, its usage against the usage
     * expected (the mean of the ten days before), as the stand-in reads them from her readings; the
     * filter sheet's campaign choice shows the other campaign's.
     */
    @Test
    fun demandResponseTabShowsEachCampaignsUsageAgainstTheExpected() {
        val (dashboard, _) = usageTab()
        val tabs = openTab(dashboard, "USAGE_DEMAND_RESPONSE")
        val dr = tabs.childFragmentManager.findFragmentByTag("UsageDemandResponseFragment") as DemandResponseUsageFragment
        val readings = usageData().getJSONObject("readings")
        // Her two meters' usage of the day that many days ago (the last reading is yesterday's).
        fun used(daysAgo: Int) = listOf("E-300-01", "E-300-02").sumOf { readings.getJSONArray(it).let { r -> r.getDouble(r.length() - daysAgo) } }
        fun check(title: String, daysAgo: Int) {
            val shown = AppRun.texts(dashboard.window.decorView)
            assertTrue(shown.toString(), title in shown)
            val figures = shown.firstNotNullOf { Regex("([\\d.]+) kWh used against ([\\d.]+) kWh expected").find(it) }
            assertEquals(used(daysAgo), figures.groupValues[1].toDouble(), 0.02)
            assertEquals((1..10).sumOf { used(daysAgo + it) } / 10, figures.groupValues[2].toDouble(), 0.02)
        }
        check("Summer peak saver", 12)
        dr.requireView().findViewById<android.view.View>(R.id.btnFilterOption).performClick()
        AppRun.work()
        val sheet = DrFilterBottomSheet.instance!!
        sheet.binding!!.campaignLayout.performClick()
        AppRun.work()
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.tap(chooser, "Move washing and charging after 10 pm on the event day.")
        AppRun.tap(chooser, LabelHelper.getLabel(R.string.ML_Common_Done))
        sheet.binding!!.applyButton.performClick()
        AppRun.work()
        check("Evening load shift", 40)
    }

    /**
     * Job 33's UsageActivity routes. Nothing in this version opens the usage history (the home
     * dashboard's usage-chart module that would is kept out), so the Usage tab opens it as it opens
     * each module it has no tab for (showModule); the history's Learn More rows open the snapshot and
     * the energy usage data screens. The history card fetches its weather icons from a host these
     * machines lack: it runs up to that fetch and draws its chart and legends without them.
     */
    @Test
    fun usageHistoryLearnMoreRowsOpenTheSnapshotAndTheEnergyUsageData() {
        val (dashboard, _) = usageTab()
        (dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as UsageTabsFragment).showModule(null, "USAGE_HISTORY")
        val history = AppRun.open(shadowOf(dashboard.application).nextStartedActivity) as UsageActivity
        AppRun.work()
        AppRun.draw(history, "usage-history.png")
        val cards = AppRun.texts(history.window.decorView)
        assertTrue(cards.toString(), listOf("On-Peak (\$0.27 per kWh)", "Consumed", "Generated", "Learn More").all { it in cards })
        AppRun.tap(history.window.decorView, "Take a home energy survey")
        val snapshot = AppRun.open(shadowOf(history.application).nextStartedActivity) as UsageActivity
        AppRun.work()
        AppRun.draw(snapshot, "usage-snapshot.png")
        assertTrue(snapshot.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is UsageSnapshotFragment)
        // The projected usage and time of use cards fill their bars.
        val shown = AppRun.texts(snapshot.window.decorView)
        assertTrue(shown.toString(), listOf("10%", "60%", "30%").all { it in shown })
        AppRun.tap(history.window.decorView, " Download your energy usage data")
        val energy = AppRun.open(shadowOf(history.application).nextStartedActivity) as UsageActivity
        AppRun.work()
        AppRun.draw(energy, "usage-energy.png")
        assertTrue(energy.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is EnergyUsageFragment)
        val rows = AppRun.texts(energy.window.decorView)
        assertTrue(rows.toString(), listOf("Select Meter", "From Date", "Till Date").all { it in rows })
    }

    /**
     * Download your data asks the stand-in how many days it holds (CheckGreenButtonDataCount), then
     * downloads the range's Green Button file into the app's cache and saves it where the person picks.
     */
    @Test
    fun greenButtonDownloadsTheRangesFile() {
        val (screen, form) = greenButton()
        // The meter row lists All and her two meters; she picks the garage's.
        AppRun.tap(screen.window.decorView, form.selectedMeter!!.meterNumber + " ")
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView
        AppRun.draw(chooser, "greenbutton-meters.png")
        AppRun.tap(chooser, "E-300-02")
        AppRun.tap(chooser, LabelHelper.getLabel(R.string.ML_Common_Done))
        AppRun.draw(screen, "greenbutton-meter.png")
        assertEquals("E-300-02", form.selectedMeter!!.meterNumber)
        AppRun.tap(screen.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        var pick = shadowOf(screen).nextStartedActivityForResult
        repeat(20) { if (pick == null) { AppRun.work(); pick = shadowOf(screen).nextStartedActivityForResult } }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick?.intent?.action)
        val cached = File(form.cacheFilePath!!)
        assertEquals(File(screen.cacheDir, pick!!.intent.getStringExtra(Intent.EXTRA_TITLE)!!), cached)
        // One reading a day of the range, the garage meter's own (in Wh).
        val (from, to) = listOf(form.fromDate!!, form.toDate!!).map { it.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }
        val readings = usageData().getJSONObject("readings").getJSONArray("E-300-02")
        val expected = (0..ChronoUnit.DAYS.between(from, to)).map { from.plusDays(it) }
            .map { Math.round(readings.getDouble(readings.length() - ChronoUnit.DAYS.between(it, LocalDate.now()).toInt()) * 1000).toString() }
        assertEquals(expected, Regex("<value>(\\d+)</value>").findAll(cached.readText()).map { it.groupValues[1] }.toList())
        val saved = File(screen.filesDir, "picked.xml")
        shadowOf(screen).receiveResult(pick!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(saved)))
        AppRun.work()
        assertEquals(cached.readText(), saved.readText())
        val alert = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(alert.toString(), LabelHelper.getResourceLabel(R.string.ML_Success_Xml_Green) in alert)
    }

    /** Interval data over more than 30 days is not downloaded: the stand-in mails it (GreenButtonSendMail). */
    @Test
    fun greenButtonMailsALongRange() {
        val (screen, form) = greenButton()
        form.setDate(Date(form.toDate!!.time - 60 * 86_400_000L), true)
        AppRun.tap(screen.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val alert = AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(alert.toString(), LabelHelper.getResourceLabel(R.string.ML_Green_Button_Initiate_Request) in alert)
        val notices = URL(System.getProperty("scm.server") + "/stub/notices").readText()
        assertTrue(notices, Regex("asha@mail.example.{0,40}Green Button data.{0,20}6[01] daily readings of account 100200300").containsMatchIn(notices))
    }

    /** A range the wrong way round is refused with the app's message; nothing is asked, saved or mailed. */
    @Test
    fun greenButtonRefusesARangeTheWrongWayRound() {
        val (screen, form) = greenButton()
        val before = URL(System.getProperty("scm.server") + "/stub/notices").readText()
        form.setDate(Date(form.toDate!!.time + 86_400_000L), true)
        AppRun.tap(screen.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val shown = ShadowDialog.getShownDialogs().flatMap { AppRun.texts(it.window!!.decorView) }
        assertTrue(shown.toString(), LabelHelper.getResourceLabel(R.string.ML_Msg_MaxDemand_DateRule) in shown)
        assertEquals(null, shadowOf(screen).nextStartedActivityForResult)
        assertEquals(before, URL(System.getProperty("scm.server") + "/stub/notices").readText())
    }

    /** The usage overview's "Download your data" opens the Green Button screen with her meters loaded. */
    private fun greenButton(): Pair<GreenButtonDownloadActivity, GreenButtonDownloadFragment> {
        val (dashboard, _) = usageTab()
        AppRun.tap(dashboard.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Download_Your_Data))
        val screen = AppRun.open(shadowOf(dashboard.application).nextStartedActivity) as GreenButtonDownloadActivity
        assertEquals(GreenButtonDownloadActivity::class.java, screen.javaClass)
        AppRun.work()
        // The starts so far (this screen's among them), as the activities' record lists them.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit
        return screen to screen.supportFragmentManager.findFragmentByTag("GreenButtonDownloadFragment") as GreenButtonDownloadFragment
    }

    /** The stand-in's usage data (stubs/data.json "usage"): meters, daily readings, rates. */
    private fun usageData() = JSONObject(generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
        .map { File(it, "stubs/data.json") }.first { it.exists() }.readText()).getJSONObject("usage")

    /** Selects the Usage tab's own tab for [module] (its tag), as a tap on it does. */
    private fun openTab(dashboard: DashboardActivity, module: String): UsageTabsFragment {
        val tabs = dashboard.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as UsageTabsFragment
        val layout = tabs.binding!!.tlUsage as com.google.android.material.tabs.TabLayout
        (0 until layout.tabCount).map { layout.getTabAt(it)!! }.first { it.tag == module }.select()
        AppRun.work()
        return tabs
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
