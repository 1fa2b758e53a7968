/*
 * Shows one utility's usage for the account, with the utility chosen by defaultMode: a bar chart
 * of readings, a summary list, a rates chart and links for export, alerts and green button data.
 * onViewCreated wires the controls, resets the filter for the utility and asks the view model for
 * meter usage. Each view-model result comes back through UsageCallback with a fixed index, and
 * weather comes back through WeatherListener. The companion helpers turn records into usageDataSet
 * layers, add costs and summary values, and renderUsageChart draws them. All of this shares
 * usageDataSet, usageFilterData, selectedMeter and startDate/endDate, so buildUsageDataSet must
 * run before the helpers that walk existing layers. The date strings must be set before any
 * request that sends them.
 */
package app.altaza

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequestSender.Companion.sendWithDefaults
import app.calendar.UsageFilterBottomSheet
import app.cache.sync.UtilityDataProvider
import app.layout.UsageChartBinding
import app.drawable.EntryList
import app.model2.ArticleItem
import app.model2.ChartBarCollection
import app.model2.EventRecord
import app.model2.MeterInfo
import app.model2.PeriodState
import app.model2.Scorable
import app.model2.StatisticsSummary
import app.model2.ThemeStyle
import app.model2.UsageBar
import app.model2.UsageData
import app.model2.UsageRecord
import app.model2.UsageTopValueDataItem
import app.resources.ResourceUtils
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import app.usage.viewmodel.UsageViewModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.pelnelio.intellismart.mgvcl.R
import app.ui.util.formatWithPatternUs
import java.io.File
import java.util.Date

/**
 * Usage overview of the USAGE_SNAPSHOT tab: utility selector, meter usage chart, summary values,
 * rates chart, and the export and green button links. Results of the view model arrive through
 * [UsageCallback], one index per live data.
 */
class UsageOverviewFragment : UsageBaseFragment() {

    /**
     * Set only in initViewModel, so that must have run before observeViewModel or onViewCreated
     * touch it, or the lateinit read throws.
     */
    lateinit var viewModel: UsageViewModel

    /**
     * Non-null only from onCreateView to onDestroyView; almost every method reads it with a `?:
     * return`, so a result arriving after the view is gone does nothing.
     */
    var binding: UsageChartBinding? = null

    /** The chart's data set; its layers are the bars, one per usage reading. */
    var usageDataSet = ThemeStyle()
    /**
     * Replaced with a new empty list whenever a utility is loaded.
     */
    var usageBarSeries = ArrayList<UsageRecord>()
    /**
     * Holds every rate reading; renderRatesChart copies the subset for selectedRatePeriod into
     * filteredUsageRates.
     */
    val usageRates = ArrayList<UsageRecord>()
    /**
     * Rebuilt from usageRates on each renderRatesChart call and never edited elsewhere in this
     * class.
     */
    val filteredUsageRates = ArrayList<UsageRecord>()
    /**
     * Cleared together with usageRates when the utility changes.
     */
    val demandMarkers = ArrayList<ArticleItem?>()
    val meterUsageRates = ArrayList<MeterInfo>()
    val summaryItems = ArrayList<UsageTopValueDataItem>()
    /**
     * Falls back to the previous value when the filter carries no meter, see reloadUsageData.
     */
    var selectedMeter: MeterInfo? = null
    var dateRange: Pair<Date, Date>? = null
    /**
     * startDate and endDate start as formatDatePair output in reloadUsageData, then
     * updateDateRange overwrites them with layer periods. They are sent as From/To by the weather
     * and demand requests.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Rates with a null groupKey are always charted; keyed rates only when their key equals this
     * value.
     */
    var selectedRatePeriod = "USAGE_RATE_AM"

    /** Range of the export that waits for the user's go-ahead. */
    var pendingPair: Pair<Date, Date>? = null

    /** Gallons per CCF, for gas shown in gallons. */
    val gasConversionFactor = 748.051948057191

    /**
     * A unitType of 2 in the filter wins over the utility, so every utility then shows currency.
     * Otherwise mode 1 or 4 gives kWh, 2 gives Gal, and any other mode, such as 3, gives CCF.
     */
    val unitLabel: String
        get() = when {
            usageFilterData.unitType == 2 -> AppUtils.getCurrencyFormat()
            defaultMode == 1 || defaultMode == 4 -> "kWh"
            defaultMode == 2 -> "Gal"
            else -> "CCF"
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.usage_overview_fragment, container, false)
        // Kept in a field so later callbacks can reach the views until onDestroyView clears it.
        binding = UsageChartBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view tree while the fragment itself may live
        // on.
        binding = null
    }

    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun initViewModel() {
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment.
        viewModel = ViewModelProvider(this)[UsageViewModel::class.java]
    }

    override fun observeViewModel() {
        // Each live data is routed to UsageCallback with its own index, so the index, not the live
        // data, selects how the result is handled. The indices must stay unique and in step with
        // UsageCallback.
        viewModel.generationData.observe(this) { UsageCallback(this, 0).invoke(it) }
        viewModel.seasonData.observe(this) { UsageCallback(this, 1).invoke(it) }
        viewModel.sanctionLoad.observe(this) { UsageCallback(this, 2).invoke(it) }
        viewModel.demandWaterData.observe(this) { UsageCallback(this, 3).invoke(it) }
        viewModel.demandElectricData.observe(this) { UsageCallback(this, 4).invoke(it) }
        viewModel.projectedElectricData.observe(this) { UsageCallback(this, 5).invoke(it) }
        viewModel.usageDailyKpiData.observe(this) { UsageCallback(this, 6).invoke(it) }
        viewModel.projectedWaterData.observe(this) { UsageCallback(this, 7).invoke(it) }
        viewModel.projectedGasData.observe(this) { UsageCallback(this, 8).invoke(it) }
        viewModel.projectedGenerationData.observe(this) { UsageCallback(this, 9).invoke(it) }
        viewModel.usageData.observe(this) { UsageCallback(this, 10).invoke(it) }
        viewModel.usageRatesData.observe(this) { UsageCallback(this, 11).invoke(it) }
        viewModel.optInCampaignData.observe(this) { UsageCallback(this, 12).invoke(it) }
        viewModel.usageMeterData.observe(this) { UsageCallback(this, 13).invoke(it) }
        viewModel.electricData.observe(this) { UsageCallback(this, 14).invoke(it) }
        viewModel.minuteData.observe(this) { UsageCallback(this, 15).invoke(it) }
        viewModel.defaultData.observe(this) { UsageCallback(this, 16).invoke(it) }
        viewModel.waterData.observe(this) { UsageCallback(this, 17).invoke(it) }
        viewModel.gasData.observe(this) { UsageCallback(this, 18).invoke(it) }
        // Weather results are the one stream not routed through UsageCallback.
        viewModel.weatherData.observe(this) { WeatherListener(this).onWeatherData(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Gives the fragment a filter before any listener can fire; loadSelectedUtility replaces
        // it a few lines later.
        usageFilterData = PeriodState()
        // A local non-null copy: the view was just created, so the binding is set here.
        val binding = binding!!
        // The summary items scroll sideways; updateSummaryItems sizes each to half the list width.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The index passed to UsageRadioListener tells the two segment groups apart.
        binding.segmentFirst.setOnCheckedChangeListener(UsageRadioListener(this, 0))
        binding.segmentSecond.setOnCheckedChangeListener(UsageRadioListener(this, 1))
        binding.textSixth.setOnClickListener(SectionClickListener(this, 1))
        binding.textSeventh.setOnClickListener(SectionClickListener(this, 2))
        binding.iconView.setOnClickListener(SectionClickListener(this, 3))
        binding.iconSecond.setOnClickListener { openFilter() }
        // Order matters: the radios are tagged and checked first, then the filter and chart data
        // are reset, and only then are meters requested for the utility's code.
        setupUtilityButtons()
        loadSelectedUtility()
        viewModel.loadMeterUsage(meterCode())
        updateGreenButton()
        updateUsageAlert()
    }

    /**
     * Maps the utility to the meter code for loadMeterUsage: 2 gives W, 3 gives G, 4 gives PV, and
     * 1 or any unknown mode gives E.
     */
    private fun meterCode(): String = when (defaultMode) {
        2 -> "W"
        3 -> "G"
        4 -> "PV"
        else -> "E"
    }

    /**
     * Shows one utility radio per service the account has, tagged with its utility number.
     */
    fun setupUtilityButtons() {
        val binding = binding ?: return
        // Each radio's tag is the utility number that defaultMode uses, so a checked radio can be
        // read back as a mode.
        binding.radioSecond.tag = 1
        binding.radioFourth.tag = 2
        binding.radioFirst.tag = 3
        binding.radioThird.tag = 4
        // Mode 1 and any unknown mode check the electric radio, the same fallback that meterCode
        // and getUtilityName use.
        when (defaultMode) {
            2 -> binding.radioFourth.isChecked = true
            3 -> binding.radioFirst.isChecked = true
            4 -> binding.radioThird.isChecked = true
            else -> binding.radioSecond.isChecked = true
        }
    }

    /**
     * Resets the filter for the utility in defaultMode before its meters are loaded.
     */
    fun loadSelectedUtility() {
        // A new filter rather than an edited one, so no duration or meter from the previous
        // utility carries over.
        val filter = PeriodState()
        filter.periodType = defaultMode
        filter.eventRecord = EventRecord().apply {
            // Water gets location B and every other utility gets M; gas gets title G and the
            // others get U.
            location = if (defaultMode == 2) "B" else "M"
            title = if (defaultMode == 3) "G" else "U"
        }
        usageFilterData = filter
        // Clearing the chart state here means a render before new data arrives finds no layers and
        // shows the no-data dialog, not the old utility's bars.
        usageDataSet = ThemeStyle()
        usageBarSeries = ArrayList()
        usageRates.clear()
        demandMarkers.clear()
        AppUtils2.showProgress(requireContext())
    }

    fun updateGreenButton() {
        val binding = binding ?: return
        // The link is shown exactly when isHiddenItem returns true for this key; updateUsageAlert
        // follows the same rule for its own key.
        if (ResourceUtils.isHiddenItem("GreenButton")) binding.textSeventh.show() else binding.textSeventh.hide()
    }

    fun updateUsageAlert() {
        val binding = binding ?: return
        if (ResourceUtils.isHiddenItem("Usage.HighUsageAlert")) binding.textSixth.show() else binding.textSixth.hide()
    }

    fun updateTitles() {
        val binding = binding ?: return
        binding.textFirst.text = getLocalizedString(R.string.ML_USAGE)
        // Blank while no meter has been selected.
        binding.textSecond.text = selectedMeter?.meterNumber ?: ""
        binding.verticalText.text = unitLabel
    }

    /**
     * Requests the usage of the selected meter over dateRange, by the utility in defaultMode.
     */
    fun reloadUsageData() {
        // A meter picked in the filter sheet takes priority; without one the last selected meter
        // is kept.
        selectedMeter = usageFilterData.selectedMeter ?: selectedMeter
        updateTitles()
        // Takes the range from the meter when there is one, otherwise reuses dateRange. With
        // neither, it returns after the titles update and sends no request.
        val range = selectedMeter?.let { computeDateRange(it) } ?: dateRange ?: return
        dateRange = range
        // Remembered so an export can later run over the same range.
        pendingPair = range
        val dates = formatDatePair(range, true, true)
        startDate = dates.first
        endDate = dates.second
        val meterNumber = selectedMeter?.meterNumber
        // With no duration chosen, "M" is used before mapping to the periodicity code.
        val periodicity = UsageBaseFragment.mapDurationCode(usageFilterData.currentFilter().selectedDuration ?: "M")
        AppUtils2.showProgress(requireContext())
        // Water, gas and generation send unitLabel, which becomes currency when unitType is 2.
        // Electric and unknown modes always send "kWh".
        when (defaultMode) {
            2 -> viewModel.loadWater(meterNumber, startDate, endDate, unitLabel, periodicity)
            3 -> viewModel.loadGas(meterNumber, startDate, endDate, unitLabel, periodicity)
            4 -> viewModel.loadGeneration(meterNumber, startDate, endDate, unitLabel, periodicity)
            else -> viewModel.loadElectric(meterNumber, startDate, endDate, "kWh", periodicity)
        }
    }

    /** The usage filter sheet over this screen's filter; applying it reloads the chart. */
    fun openFilter() {
        val sheet = UsageFilterBottomSheet()
        // The static instance is set before show so code reaching the sheet through it finds this
        // one.
        UsageFilterBottomSheet.instance = sheet
        sheet.utilityType = defaultMode
        sheet.usageFilter = usageFilterData
        // The sheet gets the binding and this fragment so applying the filter can reload the
        // chart.
        sheet.viewModel = ViewStatePair(binding, this)
        sheet.show(childFragmentManager, "UsageFilterDialogFragment")
    }

    /**
     * Kept as its own entry point; it does nothing beyond reloadUsageData.
     */
    fun fetchUsageInterval() {
        reloadUsageData()
    }

    fun fetchCurrentRates() {
        // The response is told apart by the GET_USAGE_RATES tag. The account number is sent as an
        // empty string when there is no service address.
        viewModel.getRepository().sendWithDefaults(
            "https://api.utility.example/API/Usage/GetCurrentRate",
            "GET_USAGE_RATES",
            hashMapOf<String, Any?>(
                "AccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""),
                "ServiceType" to getUtilityName(this)
            )
        )
    }

    fun fetchWeatherData() {
        // Sends the current startDate/endDate, so it should run after reloadUsageData or
        // updateDateRange has set them.
        viewModel.getRepository().sendWithDefaults(
            "https://api.utility.example/API/Usage/GetWeatherData",
            "GET_WEATHER_DATA",
            hashMapOf<String, Any?>(
                "AccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""),
                "From" to startDate,
                "To" to endDate
            )
        )
    }

    /**
     * Rates are shown for every utility but solar.
     */
    fun hasNoVisibleRates(): Boolean = defaultMode == 4

    /**
     * Only solar (mode 4) hides the rates card.
     */
    fun updateRatesVisibility() {
        val binding = binding ?: return
        if (hasNoVisibleRates()) binding.cvUsageRates.hide() else binding.cvUsageRates.show()
    }

    /**
     * Keeps startDate and endDate on the first and last layer periods.
     */
    fun updateDateRange(layers: List<UsageData>) {
        // An empty list keeps the previous dates. Otherwise the first and last layers in list
        // order are taken, not the smallest and largest periods.
        if (layers.isEmpty()) return
        startDate = layers.first().period
        endDate = layers.last().period
    }

    fun updateSummaryItems() {
        val binding = binding ?: return
        summaryItems.clear()
        // Two decimal places when the utility data gives none.
        val decimals = UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2
        // One summary item, with the data set's padding (the mean set by applyUsageSummary) passed
        // as both values and its caption as the label.
        summaryItems.add(UsageTopValueDataItem(getLocalizedString(R.string.ML_USAGE), usageDataSet.padding, usageDataSet.padding, unitLabel, "", false, usageDataSet.caption, decimals))
        // Each item gets half the list's current pixel width, for example 540 for a 1080-pixel
        // list.
        binding.recyclerView.adapter = UsageTopValueAdapter(summaryItems, binding.recyclerView.width / 2)
    }

    /**
     * Draws one bar per layer in the bar colour that applyColors gave it.
     */
    fun renderUsageChart() {
        val binding = binding ?: return
        val layers = usageDataSet.layers
        // With no layers, the no-data dialog is shown and the chart keeps whatever it drew before.
        if (layers.isEmpty()) {
            ShowNoDataDialogLambda(this).run()
            return
        }
        val entries = ArrayList<BarEntry>()
        // The x value is the layer index, so bars keep layer order. The layer rides along as entry
        // data for the formatters.
        layers.forEachIndexed { index, layer -> entries.add(BarEntry(index.toFloat(), layer.usage.toFloat(), layer)) }
        val dataSet = BarDataSet(entries, unitLabel)
        // The list a is refilled with one parsed colour per layer, in the same order as the
        // entries, so bar i takes layer i's barColor.
        dataSet.a.clear()
        layers.forEach { dataSet.a.add(parseColor(it.barColor)) }
        val combinedData = CombinedData()
        combinedData.setData(BarData(dataSet))
        binding.chartFirst.setData(combinedData)
        // The axes' labels: each bar's period label, the usage in the unit of the axis title.
        val axisFormatter = UsageAxisFormatter()
        axisFormatter.usageFilterData = usageFilterData
        // The x-axis formatter gets one bar collection per layer, carrying the layer and its
        // label, so labels line up with bar indices.
        axisFormatter.graphData = EntryList(ArrayList(layers.map { layer ->
            ChartBarCollection(arrayListOf<Scorable>(UsageBar(layer, layer.label, layer.label, "")))
        }))
        binding.chartFirst.getXAxis().i(axisFormatter)
        binding.chartFirst.getAxisLeft().i(UsageChartFormatterFactory(this, 0).invoke())
        // Forces a redraw now that data and formatters have changed.
        binding.chartFirst.invalidate()
    }

    fun renderRatesChart() {
        val binding = binding ?: return
        filteredUsageRates.clear()
        // For example, with USAGE_RATE_AM selected, AM-keyed rates and unkeyed ones are kept and
        // PM-keyed ones are dropped.
        filteredUsageRates.addAll(usageRates.filter { it.groupKey == null || it.groupKey == selectedRatePeriod })
        val entries = ArrayList<BarEntry>()
        // A cost that does not parse becomes a zero-height bar rather than an error.
        filteredUsageRates.forEachIndexed { index, rate -> entries.add(BarEntry(index.toFloat(), parseDoubleOrDefault(rate.cost, 0.0).toFloat())) }
        val combinedData = CombinedData()
        combinedData.setData(BarData(BarDataSet(entries, AppUtils.getCurrencyFormat())))
        binding.chartSecond.setData(combinedData)
        binding.chartSecond.invalidate()
    }

    /**
     * An unknown colour string such as "notacolor" makes Color.parseColor throw
     * IllegalArgumentException, and that bar is drawn grey.
     */
    private fun parseColor(color: String): Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        Color.GRAY
    }

    fun handleDownloadSpinnerVisibility(show: Boolean) {
        // true shows the progress dialog; false dismisses it.
        if (show) AppUtils2.showProgress(requireContext()) else AppUtils2.dismissProgress()
    }

    fun onExportFileReady(file: File) {
        SendUsageFileLambda(this, file).run()
    }

    override fun refreshData() {
        // A refresh only re-reads the titles; it requests no new data.
        updateTitles()
    }

    // The rates link of each utility opens the utility's external rates page.
    fun openElectricRates() = UiHelper.openUrl(context, UtilityDataProvider.getUtilityData()?.externalPowerRateLink.orEmpty())

    fun openGasRates() = UiHelper.openUrl(context, UtilityDataProvider.getUtilityData()?.externalGasRateLink.orEmpty())

    fun openWaterRates() = UiHelper.openUrl(context, UtilityDataProvider.getUtilityData()?.externalWaterRateLink.orEmpty())

    companion object {
        // Mode 1 is the same one that every mode switch here treats as electric by default.
        const val DEFAULT_UTILITY = 1

        /**
         * Service type of the export and rates requests for the utility in defaultMode.
         */
        @JvmStatic
        fun getUtilityName(fragment: UsageOverviewFragment): String = when (fragment.defaultMode) {
            // The service type for modes 2, 3 and 4; mode 1 and any unknown mode give Electric.
            2 -> "Water"
            3 -> "Gas"
            4 -> "Solar"
            else -> "Electric"
        }

        /**
         * Turns the readings into the chart's layers, coloured against the data set's average.
         */
        @JvmStatic
        fun buildUsageDataSet(fragment: UsageOverviewFragment, records: ArrayList<UsageRecord>) {
            // The new layers replace the old list only at the end. While the loop runs,
            // applyColors still sees the data set's previous average, and applyUsageSummary later
            // recolours against the new one.
            val layers = ArrayList<UsageData>()
            for (record in records) {
                val layer = UsageData()
                layer.period = record.date
                layer.label = record.label
                // Usage that does not parse becomes 0.0, so the bar is drawn at zero.
                layer.usage = parseDoubleOrDefault(record.usage, 0.0)
                layer.lightColor = record.value
                layer.unit = fragment.unitLabel
                layer.applyColors(fragment.usageDataSet, fragment.defaultMode)
                layers.add(layer)
            }
            fragment.usageDataSet.layers = layers
            // The start and end dates then follow the first and last new layers.
            fragment.updateDateRange(layers)
        }

        /**
         * Puts each reading's cost on the layer of the same period.
         */
        @JvmStatic
        fun fillUsageCosts(fragment: UsageOverviewFragment, records: ArrayList<UsageRecord>) {
            // Matches by exact string equality of date and period. With duplicate dates the first
            // record wins, and layers with no match keep their tooltip.
            for (layer in fragment.usageDataSet.layers) {
                records.firstOrNull { it.date == layer.period }?.let { layer.tooltip = it.cost }
            }
        }

        /**
         * Net usage and generation for the chart's range.
         */
        @JvmStatic
        fun fetchUsageData(fragment: UsageOverviewFragment) {
            // The eventRecord's reminder flag is sent as the net-usage switch.
            val isNet = fragment.usageFilterData.eventRecord.reminder
            val duration = fragment.usageFilterData.currentFilter().selectedDuration ?: "M"
            // Duration defaults to "M". startDate is sent twice, and today's date goes in
            // MM/dd/yyyy with a US locale.
            fragment.viewModel.loadUsage(
                getUtilityName(fragment), duration, 0, UsageBaseFragment.mapDurationCode(duration),
                fragment.startDate, fragment.endDate, isNet,
                formatWithPatternUs("MM/dd/yyyy", Date()), fragment.selectedMeter?.meterNumber, fragment.startDate
            )
        }

        @JvmStatic
        fun applyUsageSummary(fragment: UsageOverviewFragment, summary: StatisticsSummary) {
            // The mean is stored in padding and the maximum in cornerRadius. These are the values
            // the summary item and applyColors read.
            fragment.usageDataSet.padding = summary.mean
            fragment.usageDataSet.cornerRadius = summary.max
            fragment.updateSummaryItems()
            // The layers are recoloured after the summary values change, because buildUsageDataSet
            // coloured them against the earlier values.
            for (layer in fragment.usageDataSet.layers) {
                layer.applyColors(fragment.usageDataSet, fragment.defaultMode)
            }
        }

        /**
         * Demand readings of the selected meter, for power and water.
         */
        @JvmStatic
        fun fetchDemandData(fragment: UsageOverviewFragment) {
            // Only water (mode 2) uses the water tag; every other mode, including gas and solar,
            // is sent as electric demand.
            val tag = if (fragment.defaultMode == 2) "GET_DEMAND_WATER" else "GET_DEMAND_ELECTRIC"
            // MeterNumber is sent as null when no meter is selected.
            fragment.viewModel.getRepository().sendWithDefaults(
                "https://api.utility.example/UsageAPI/api/V1/Demand",
                tag,
                hashMapOf<String, Any?>(
                    "AccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""),
                    "MeterNumber" to fragment.selectedMeter?.meterNumber,
                    "From" to fragment.startDate,
                    "To" to fragment.endDate
                )
            )
        }
    }
}
