/*
 * Shows a chart that compares a customer's usage for one utility (defaultMode 1 power, 2 water, 3
 * gas, 4 solar) under one compare type held in compareFilterData.calendarDay.hint ("1" to "4"). It
 * also shows a summary strip, legends and a disclaimer. Setup runs selectDefaultUtility,
 * initFilterData, readCompareTypeArgument and setupUtilityRadioButtons in that order, because
 * initFilterData replaces the filter and resets the hint that the argument then overrides.
 * loadCompareData sends the request, and the results reach CompareEventHandler instances through
 * view model observers. The populate methods fill compareData's markers, lines, polygons, circles
 * and labels, which renderUsageChart turns into grouped bars, an optional water line, a
 * screen-reader text, legends and summary items. binding is only usable between onCreateView and
 * onDestroyView.
 */
package app.altaza

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ToolbarConfig
import app.cache.sync.UtilityDataProvider
import com.braintreepayments.api.k_2
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.UserCompareFragmentNewBinding
import app.usage.chart.ChartBarValue
import app.usage.chart.ChartValueFormatter
import app.payment2.ProviderFactory
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.GroupedBarDataBuilder
import app.usage.chart.LineDataBuilder
import app.calendar.UsageCompareBottomSheet
import app.outage.click.ClickHandler
import app.model2.BillingPeriod
import app.model2.CalendarDay
import app.model2.ChartBarCollection
import app.model2.CompareParamsBuilder
import comparemodel.LineEntryList
import app.model2.MapOverlayConfig
import app.model2.MeterInfo
import app.model2.PeriodUsageEntry
import app.model2.StatisticsSummary
import app.model2.TimelineGroups
import app.model2.UsageTopValueDataItem
import app.usage.viewmodel.UsageViewModel
import filter.CompareFilterHelper
import app.ui2.FontResources
import app.drawable.DrawableBuilder
import app.drawable.EntryList
import app.navigation.ModuleHost
import app.resources.ResourceUtils
import config.isSmartEnabled
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.ChartConfigurator
import app.ui.util.formatWithPattern
import app.ui.util.UiHelper
import app.ui.util.formatNameCase
import app.ui.util.getLanguageCode
import app.ui.util.resolveThemeColor as getResourceColor
import app.ui.util.getTextColorPrimary
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CompareFragment : UsageBaseFragment(), ModuleHost {

    /**
     * Assigned in initViewModel. It must have run before observeViewModel or onPostResume read it,
     * or the lateinit access throws.
     */
    lateinit var viewModel: UsageViewModel

    /**
     * Holds the series this screen draws: markers for current periods, lines for previous periods,
     * polygons for zip averages and circles for utility averages. It also holds labels, the
     * combined list that becomes bars, and latitude, longitude and radius, which the summary strip
     * reads. Null or isEmpty() sends renderUsageChart down its no-data path.
     */
    var compareData: MapOverlayConfig? = null

    /**
     * Non-null only from onCreateView until onDestroyView. Every binding!! in this class throws if
     * it is reached outside that window.
     */
    var binding: UserCompareFragmentNewBinding? = null

    /**
     * Count of utility buttons that setupUtilityRadioButtons made visible. The segment listener
     * only reloads when this is above 1.
     */
    private var utilityCount = 0
    /**
     * Only compared with "2" in updateSummaryList, where that value leaves out the budget billing
     * item.
     */
    var compareMode = ""

    /**
     * Backing list of the summary RecyclerView adapter. updateSummaryList clears and refills this
     * same instance, so notifyDataSetChanged is enough to show new items.
     */
    private val summaryItems = arrayListOf<UsageTopValueDataItem>()
    /**
     * updateSummaryList adds the so-far and projected items only when no entry here has isAmi
     * false. That test also passes while the list is empty.
     */
    val filterItems = arrayListOf<MeterInfo>()

    /**
     * Written by updateDateRange as yyyy-MM-dd bounds of the current month and passed to the
     * projected loads in fetchUsageData.
     */
    var startDate = ""
    var endDate = ""

    // Gallons per hundred cubic feet
    private val conversionFactor = 748.051948057191

    /**
     * Built on first use and then reused as the left-axis formatter on every render.
     */
    private val valueFormatter by lazy { ProviderFactory(this, 10).invoke() as ChartValueFormatter }

    var isFirstLoad = true

    /**
     * Maps the checked button id to a utility code: power 1, water 2, gas 3, solar 4. Any other id
     * leaves 0. initFilterData then takes its else branch with power keys, and loadCompareData
     * sends MeterType "PV".
     */
    private val segmentCheckListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        var selectedNum = 0
        when (checkedId) {
            R.id.rbUtilityPower -> {
                selectedNum = 1
            }

            R.id.rbUtilityWater -> {
                selectedNum = 2
            }

            R.id.rbUtilityGas -> {
                selectedNum = 3
            }

            R.id.rbUtilitySolar -> {
                selectedNum = 4
            }
        }
        // With one or no visible utility the choice cannot change, so nothing reloads. Otherwise
        // the filter is rebuilt for the new utility before the request, because loadCompareData
        // reads unit and compare type from compareFilterData. The rebuild also sets the compare
        // type back to "2".
        if (utilityCount > 1) {
            defaultMode = selectedNum
            initFilterData()
            loadCompareData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in a nullable field so onDestroyView can drop it; its root becomes the fragment's
        // view.
        binding = UserCompareFragmentNewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any observer or helper that reaches binding!! throws until the next
        // onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume runs the whole setup chain again and asks for fresh meter type and compare
        // data.
        onPostResume()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // Account toolbar built with both flags off, with its elevation then set to zero.
        return buildAccountToolbar(
            false,
            false
        ).apply {
            elevation = 0f
        }
    }

    override fun initViewModel() {
        // The provider is keyed to this fragment, so the view model is shared only within this
        // fragment, not across the activity.
        viewModel = ViewModelProvider(this)[UsageViewModel::class.java]
    }

    /**
     * Every observer uses the fragment as lifecycle owner. Most results are passed to a new
     * CompareEventHandler built with a fixed selector number. meterType starts the compare
     * request, while usageMeterData and liveData redraw from whatever compareData holds at that
     * moment.
     */
    override fun observeViewModel() {

        viewModel.compareData.observe(this) {
            CompareEventHandler(this, 5).invoke(it)
        }

        viewModel.usageMeterData.observe(this) {
            CompareEventHandler(this, 6).invoke(it)
            // Redraws right after the handler has taken the new value.
            renderUsageChart()
        }

        viewModel.meterType.observe(this) {
            // Fires after onPostResume calls loadMeterType. Only the arrival matters: the value
            // itself is not read before the compare request starts.
            loadCompareData()
        }

        // all
        viewModel.compareElectricData.observe(this) {
            CompareEventHandler(this, 8).invoke(it)
        }

        viewModel.compareWaterData.observe(this) {
            CompareEventHandler(this, 9).invoke(it)
        }

        viewModel.compareGasData.observe(this) {
            CompareEventHandler(this, 10).invoke(it)
        }

        // compare zip

        viewModel.compareZipElectricNeighbourData.observe(this) {
            CompareEventHandler(this, 11).invoke(it)
        }

        viewModel.compareZipWaterNeighbourData.observe(this) {
            CompareEventHandler(this, 12).invoke(it)
        }

        viewModel.compareZipGasNeighbourData.observe(this) {
            CompareEventHandler(this, 13).invoke(it)
        }

        viewModel.compareUtilityElectricNeighbourData.observe(this) {
            CompareEventHandler(this, 0).invoke(it)
        }

        viewModel.compareUtilityWaterNeighbourData.observe(this) {
            CompareEventHandler(this, 1).invoke(it)
        }

        viewModel.compareUtilityGasNeighbourData.observe(this) {
            CompareEventHandler(this, 1).invoke(it)
        }

        viewModel.projectedElectricData.observe(this) {
            CompareEventHandler(this, 2).invoke(it)
        }

        viewModel.projectedWaterData.observe(this) {
            CompareEventHandler(this, 3).invoke(it)
        }

        viewModel.projectedGasData.observe(this) {
            CompareEventHandler(this, 4).invoke(it)
        }

        // Redraws without touching compareData, so the chart shows the current series again.
        viewModel.liveData.observe(this) {
            renderUsageChart()
        }
    }

    /**
     * Sets the meter name from the compare type: "1" all, "2" me, "3" zip, "4" utility, each a
     * localized string. Any other hint gives an empty name. The label text is the overview string
     * in every case.
     */
    fun updateOverviewText() {
        var text: String
        when (compareFilterData.calendarDay.hint) {
            "1" -> {
                text = getLocalizedString(R.string.ML_Compare_All)
            }
            "2" -> {
                text = getLocalizedString(R.string.ML_Compare_Me)
            }

            "3" -> {
                text = getLocalizedString(R.string.ML_Compare_Zip)
            }

            "4" -> {
                text = getLocalizedString(R.string.ML_Compare_Utility)
            }

            else -> {
                text = ""
            }
        }
        binding!!.tvMeterName.text = text
        binding!!.tvLabel.text = getLocalizedString(R.string.ML_Compare_Overview)
    }

    /**
     * Applies the caller's compare type from the fragment arguments, defaulting to "2" when the
     * arguments or the key are missing. A type is taken only when its matching enabled flag on
     * compareFilterData is set. Otherwise, and for unknown values, the "2" set by initFilterData
     * stays. It must run after initFilterData, which would overwrite it.
     */
    fun readCompareTypeArgument() {
        k_2.h("CompareParam", "$arguments")
        val args = arguments
        val compareType = args?.getString("extra_comprae_type", "2") ?: "2"

        when (compareType) {
            "1" -> {
                if (compareFilterData.isCompareAllEnabled) {
                    compareFilterData.calendarDay.hint = compareType
                }
            }

            "2" -> {
                if (compareFilterData.isCompareMeEnabled) {
                    compareFilterData.calendarDay.hint = compareType
                }
            }

            "3" -> {
                if (compareFilterData.isCompareZipEnabled) {
                    compareFilterData.calendarDay.hint = compareType
                }
            }

            "4" -> {
                if (compareFilterData.isCompareUtilityEnabled) {
                    compareFilterData.calendarDay.hint = compareType
                }
            }
        }
    }

    fun loadCompareData() {
        // Any visible compare bottom sheet is dismissed before the reload begins.
        val bottomSheet = UsageCompareBottomSheet.instance
        if (bottomSheet != null && bottomSheet.isVisible) {
            UsageCompareBottomSheet.instance?.dismiss()
        }
        showProgress()
        updateOverviewText()

        val endCal = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        val time = endCal.time
        formatWithPattern("yyyy-MM-dd", compareFilterData.calendarDay.date ?: time)
        formatWithPattern("yyyy-MM-dd", compareFilterData.calendarDay.date ?: time)
        formatWithPattern("yyyy-MM-dd", compareFilterData.calendarDay.date ?: time)
        showProgress()

        // Request Type comes from the unit code: cost "D" sends "R", gallons "G" sends "G", and
        // every other code (K, W, C) sends "K". For example, water shown in HCF has text "W", so
        // Type is "K".
        val type = when (compareFilterData.calendarDay.text) {
            "D" -> {
                "R"
            }

            "G" -> {
                "G"
            }

            else -> {
                "K"
            }
        }

        val mode = defaultMode
        val filterHour = compareFilterData.calendarDay.selected

        // The compare type is sent unchanged as CompareMeType.
        val cacheKey = compareFilterData.calendarDay.hint

        val compareUseCase = viewModel.getRepository()
        val param = hashMapOf<String, Any>()

        // Account fields come from the default service address. With no address, each is sent as
        // an empty string.
        param["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber ?: ""
        param["UserId"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        param["CustomerNo"] = SessionManager.getDefaultServiceAddress()?.customerNumber ?: ""
        param["Type"] = type
        // MeterType per utility: 1 "e", 2 "W", 3 "g", and every other mode, including 4 and 0,
        // "PV". Only water adds Mode "B", and only when the filter's selected flag is true.
        when (mode) {
            1 -> {
                param["MeterType"] = "e"
            }

            2 -> {
                param["MeterType"] = "W"
                if (filterHour)
                    param["Mode"] = "B"
            }

            3 -> {
                param["MeterType"] = "g"
            }

            else -> {
                param["MeterType"] = "PV"
            }
        }

        param["CompareMeType"] = cacheKey
        param["LanguageCode"] = getLanguageCode()
        param["UtilityId"] = 0

        // isSmartEnabled() picks between the two endpoints; the parameters are the same for both.
        val networkUrl = if (isSmartEnabled())
            "https://api.utility.example/API/CompareMe/GetCompareMeNew"
        else
            "https://api.utility.example/API/CompareMe/GetCompareMe"

        // The return value is not used. The screen updates only through the LiveData observers set
        // up in observeViewModel.
        compareUseCase.sendRequest(
            networkUrl,
            "GET_COMPARE",
            param
        )
    }

    /**
     * Turns the two period series of a response into BillingPeriod rows: dates become markers
     * tagged "Current", and series become lines tagged "Previous". The value depends on the unit:
     * cost "D" reads lat, gallons "G" reads lng times conversionFactor, and any other unit reads
     * lng. For example, lng 2.0 with "G" gives about 1496.1. Both lists then go into
     * compareData.labels for renderUsageChart. If compareData is null, the rows are built but
     * stored nowhere.
     */
    fun populateCurrentAndPrevious(r: TimelineGroups) {
        val marker = ArrayList<BillingPeriod>()
        for (i in 0 until r.dates.size) {
            val billingPeriod = BillingPeriod()
            billingPeriod.dayMonth = r.dates[i].caption
            billingPeriod.year = r.dates[i].description
            if (compareFilterData.calendarDay.text == "D") {
                billingPeriod.usageValue = r.dates[i].lat
            } else if (compareFilterData.calendarDay.text == "G") {
                billingPeriod.usageValue = (r.dates[i].lng * conversionFactor)
            } else {
                billingPeriod.usageValue = r.dates[i].lng
            }
            // A blank or missing footer color falls back to a fixed hex color. Every current row
            // carries the same color, and showLegends reads it from the first row.
            billingPeriod.color = if (compareData?.footer?.trim().isNullOrEmpty()) "#0ee14c" else compareData?.footer
            billingPeriod.periodStart = "Current"
            marker.add(billingPeriod)
        }
        val lines: ArrayList<BillingPeriod> = ArrayList()
        for (i in 0 until r.series.size) {
            val period = BillingPeriod()
            period.dayMonth = r.series[i].caption
            period.year = r.series[i].description
            if (compareFilterData.calendarDay.text == "D") {
                period.usageValue = r.series[i].lat
            } else if (compareFilterData.calendarDay.text == "G") {
                period.usageValue = (r.series[i].lng * conversionFactor)
            } else {
                period.usageValue = r.series[i].lng
            }
            // Previous rows take previousColor, with their own fixed fallback when it is blank.
            period.color = if (compareData?.previousColor?.trim().isNullOrEmpty()) "#ff6300" else compareData?.previousColor
            period.periodStart = "Previous"
            lines.add(period)
        }
        compareData?.lines = lines
        compareData?.markers = marker
        // Previous rows go to the front of labels, and current rows are inserted from index 1, so
        // both series sit in the one list that renderUsageChart groups by label.
        compareData?.labels?.let { it.addAll(0, lines) }
        compareData?.labels?.let { it.addAll(1, marker) }
    }

    /**
     * Builds zip-average rows from groups, using the same unit rule as the current series and the
     * tag "Zip". For compare types "3" and "4", the previous rows are taken out of labels and the
     * zip rows put first. For "1" they are appended. For "2" labels is left alone, so no zip bars
     * appear.
     */
    fun populateZipData(r: TimelineGroups) {
        val polygons = ArrayList<BillingPeriod>()
        for (i in 0 until r.groups.size) {
            val billingPeriod = BillingPeriod()
            billingPeriod.dayMonth = r.groups[i].caption
            billingPeriod.year = r.groups[i].description
            if (compareFilterData.calendarDay.text == "D") {
                billingPeriod.usageValue = r.groups[i].lat
            } else if (compareFilterData.calendarDay.text == "G") {
                billingPeriod.usageValue = (r.groups[i].lng * conversionFactor)
            } else {
                billingPeriod.usageValue = r.groups[i].lng
            }
            billingPeriod.periodStart = "Zip"
            billingPeriod.color = if (compareData?.zipColor?.trim().isNullOrEmpty()) "#00fbe5" else compareData?.zipColor
            polygons.add(billingPeriod)
        }
        compareData?.polygons = polygons
        if (compareFilterData.calendarDay.hint == "3" || compareFilterData.calendarDay.hint == "4")
        {
            compareData?.labels?.removeAll(compareData?.lines!!)
            compareData?.labels?.let { it.addAll(0, polygons) }
        } else if (compareFilterData.calendarDay.hint == "1") {
            compareData?.labels?.addAll(polygons)
        }
    }

    /**
     * Same as populateZipData but for utility-average rows tagged "Utility", stored in circles
     * with the subtitle color or a fixed fallback. Types "3" and "4" swap the previous rows for
     * these at the front of labels, and type "1" appends them.
     */
    fun populateUtilityData(r: TimelineGroups) {
        val circles = ArrayList<BillingPeriod>()
        for (i in 0 until r.groups.size) {
            val billingPeriod = BillingPeriod()
            billingPeriod.dayMonth = r.groups[i].caption
            billingPeriod.year = r.groups[i].description
            if (compareFilterData.calendarDay.text == "D") {
                billingPeriod.usageValue = r.groups[i].lat
            } else if (compareFilterData.calendarDay.text == "G") {
                billingPeriod.usageValue = (r.groups[i].lng * conversionFactor)
            } else {
                billingPeriod.usageValue = r.groups[i].lng
            }
            billingPeriod.periodStart = "Utility"
            billingPeriod.color = if (compareData?.subtitle?.trim().isNullOrEmpty()) "#e10ded" else compareData?.subtitle
            circles.add(billingPeriod)
        }
        compareData?.circles = circles
        if (compareFilterData.calendarDay.hint == "3" || compareFilterData.calendarDay.hint == "4") {
            compareData?.labels?.removeAll(compareData?.lines!!.toMutableList())
            compareData?.labels?.let { it.addAll(0, circles) }
        }
        else if (compareFilterData.calendarDay.hint == "1") {
            compareData?.labels?.addAll(circles)
        }
    }

    /**
     * Hands module navigation to UiHelper; requireContext throws if the fragment is no longer
     * attached.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        UiHelper.openModule(requireContext(), moduleId, bundle)
    }

    /**
     * Unit label for the selected filter unit and utility type
     */
    fun getUnitLabel(): String {
        return when (compareFilterData.calendarDay.text) {
            "D" -> {
                AppUtils.getCurrencyFormat()
            }

            "C", "K", "W" -> {
                // "C", "K" and "W" all mean the utility's primary unit, chosen by defaultMode: kWh
                // for power and solar, CCF in upper case for gas, and HCF for water and any other
                // mode.
                when (defaultMode) {
                    1, 4 -> {
                        getLocalizedString(R.string.ML_DASHBOARD_Anchor_KWH)
                    }

                    3 -> {
                        getLocalizedString(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(Locale.getDefault())
                    }

                    else -> {
                        getLocalizedString(R.string.ML_DASHBOARD_Anchor_HCF)
                    }
                }
            }

            else -> {
                // The only other code initFilterData sets is "G", which lands here as gallons.
                getLocalizedString(R.string.ML_DASHBOARD_Anchor_Gallon)
            }
        }
    }

    /**
     * Stores summary figures from a statistics response on compareData. updateSummaryList later
     * reads latitude as usage so far and longitude as projected usage. Cost "D" uses min and mean,
     * gallons "G" uses max and median times conversionFactor, and other units use max and median
     * unchanged. For example, gallons with max 0.5 give a longitude of about 374.03. When
     * compareData exists but isEmpty(), the three fields become NaN. The summary list is rebuilt
     * in every case.
     */
    fun updateUsageValues(s: StatisticsSummary) {
        if (compareData == null || compareData!!.isEmpty()) {
            compareData?.apply {
                latitude = Double.NaN
                longitude = Double.NaN
                radius = Double.NaN
            }
        } else {
            compareData?.apply {
                longitude = when (compareFilterData.calendarDay.text) {
                    "D" -> {
                        s.min
                    }

                    "G" -> {
                        (s.max * conversionFactor)
                    }

                    else -> {
                        s.max
                    }
                }
            }
            compareData?.apply {
                latitude = when (compareFilterData.calendarDay.text) {
                    "D" -> {
                        s.mean
                    }

                    "G" -> {
                        (s.median * conversionFactor)
                    }

                    else -> {
                        s.median
                    }
                }
            }
        }
        updateSummaryList()
    }

    /**
     * Sets startDate and endDate to the first and last day of the current month in the default
     * locale, for example day 1 and day 30 in a 30-day month. Both set calls stay within the same
     * month, so their order does not change the result.
     */
    fun updateDateRange() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()

        // Last day of the current month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        endDate = dateFormat.format(calendar.time)

        // First day of the current month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
        startDate = dateFormat.format(calendar.time)
    }

    /**
     * Draws compareData.labels as bars grouped by chart label, adds a water-allocation line when
     * it applies, then sets the screen-reader text, summary strip and legends. The usage card is
     * always shown. With no data, the chart keeps its space as INVISIBLE while the no-data text,
     * summary and legends still refresh. When data is present, labels must be non-null.
     */
    fun renderUsageChart() {
        binding!!.cvUsageGraph.show()

        if (compareData == null || compareData!!.isEmpty()) {
            binding!!.tvNoUsageData.show()
            binding!!.usageChart.visibility = View.INVISIBLE
            binding!!.rcvTopValues.show()
            updateSummaryList()
            binding!!.tvUsagePeriod.hide()
            showLegends()
            return
        }

        binding!!.tvNoUsageData.hide()
        binding!!.usageChart.show()
        binding!!.rcvTopValues.show()

        // Each label row becomes a PeriodUsageEntry that carries the row itself, its series tag
        // (Current, Previous, Zip or Utility) as label, and its short month as start label.
        val mainList = if (compareData != null && compareData!!.isEmpty()) {
            arrayListOf()
        } else {
            ArrayList<PeriodUsageEntry>(compareData!!.labels!!.size).apply {
                for (i in 0 until compareData!!.labels!!.size) {
                    val graphPeriod = compareData!!.labels!![i].formatShortMonth()
                    val monthNum = compareData!!.labels!![i]
                    val yrNum = compareData!!.labels!![i].periodStart
                    val dataObj = PeriodUsageEntry().apply {
                        period = monthNum
                        label = yrNum
                        startLabel = graphPeriod
                        endLabel = ""
                    }
                    add(dataObj)
                }
            }
        }

        binding!!.usageChart.c()
        val barData = BarData()
        // Bar width is 4 dp converted to pixels for the device density.
        barData.barWidth = UiHelper.dpToPx(4).toFloat()
        binding!!.usageChart.k(
            if (compareFilterData.calendarDay.text == "G") 20f else 0f,
            20f
        )

        // Group the entries by their chart label, keeping first-seen order
        val groupMap = HashMap<String, ChartBarCollection>(mainList.size)
        // labels keeps the order in which each chart label is first seen, while groupMap collects
        // the bars for each label. For example, rows labelled A, A, B give labels [A, B], with two
        // bars in group A and one in group B.
        val labels = ArrayList<String>(mainList.size)
        val values = ArrayList<ChartBarCollection>(mainList.size)
        val datasetList = EntryList(values)

        mainList.forEach { chart ->
            val xVal = chartStyle.labelFor(chart)
            var group: ChartBarCollection? = groupMap[xVal]
            if (group == null) group = ChartBarCollection(ArrayList())

            if (!labels.contains(xVal)) labels.add(xVal)

            group.addBar(chart)
            group.labels = xVal

            groupMap[xVal] = group
        }

        // Groups enter the dataset in label order. Every label was put into groupMap in the loop
        // above, so the lookup finds a group.
        labels.forEach { month ->
            val group = groupMap[month]
            datasetList.entries.add(group!!)
        }

        // A failure while building bar data is printed and swallowed, so chart setup continues
        // with whatever barData holds.
        try {
            GroupedBarDataBuilder(
                datasetList,
                chartStyle
            ).apply {
                this.valueFormatter = ChartLabelFormatter(
                    null,
                    datasetList,
                    0
                )
                this.drawValues = false
                this.groupCount = 1
                this.reset()
                this.highlightEnabled = false
                this.setWeatherData(null)
                this.buildBarData(barData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Water allocation line
        val lineData = if (
            defaultMode == 2 &&
            ResourceUtils.isHiddenItem("Water.WaterAllocation") &&
            compareFilterData.calendarDay.text != "D"
        ) {
            // Built only for water, when the allocation check passes and the unit is not cost. The
            // line reuses the current-period rows (markers), one point per row, and gets an empty
            // list when there are none.
            val lineDataInstance = LineData()
            val allocatedValues = if (compareData?.markers.isNullOrEmpty())
                arrayListOf() else compareData?.markers!!

            val tempList = if (allocatedValues.isEmpty())
                arrayListOf<ChartBarValue>() else ArrayList<ChartBarValue>(allocatedValues.size).also { list ->
                for (i in 0 until allocatedValues.size) {
                    list.add(ChartBarValue().also { entry ->
                        entry.bar = allocatedValues[i]
                    })
                }
            }
            val allocatedWaterValues = LineEntryList(tempList)
            val lineDataBuilder = LineDataBuilder(
                allocatedWaterValues,
                chartStyle
            ).apply {
                this.axisDependency = 2
                this.drawValues = false
            }
            // The line color is compareData.color or a fixed hex fallback when blank. showLegends
            // uses the same rule, so the line and its legend match.
            val lineDataSet = lineDataBuilder.buildLineData(lineDataInstance, false, null)
            lineDataSet.setColor(Color.parseColor(compareData?.color?.takeIf { it.isNotBlank() } ?: "#31afdb"))
            lineDataInstance
        } else null

        // Bars are always set; the line is added only when the allocation condition above held.
        val data = CombinedData()
        data.setData(barData)
        if (lineData != null) {
            data.setData(lineData)
        }

        // The axis, formatter, marker, font, legend and animation settings below are collected on
        // the configurator before its apply() call.
        val configurator = ChartConfigurator(binding!!.usageChart)
        configurator.setAxisLabels(true, false)
        configurator.setAxisEnabled(true, true, false)
        configurator.chartData = data
        configurator.xAxisGridColor = requireActivity().getResourceColor(R.attr.scmArrowColor)
        // X labels use a ChartLabelFormatter over the same grouped dataset, with its enabled flag
        // turned off.
        configurator.xValueFormatter = ChartLabelFormatter(
            null,
            datasetList,
            0
        ).apply {
            enabled = false
        }
        configurator.leftValueFormatter = valueFormatter
        configurator.xAxisTextColor = binding!!.usageChart.context.getResourceColor(R.attr.scmTextColorTertiary)
        configurator.xAxisTextSize = 11f

        val cardBinder = UsageCardBinder(
            host    = this@CompareFragment,
            unit    = getUnitLabel()
        )
        // The tap marker receives a card binder holding the unit from getUnitLabel, so it uses the
        // same unit as the summary strip.
        configurator.marker = EfficiencyMarkerView(
            context        = binding!!.usageChart.context,
            layoutResId    = R.layout.compare_marker_view,
            chart          = binding!!.usageChart,
            cardBinder     = cardBinder
        )
        configurator.xLabelTypeface = FontResources.getRegularTypefaceFor(binding!!.usageChart.context)
        configurator.leftLabelTypeface = FontResources.getRegularTypefaceFor(binding!!.usageChart.context)
        configurator.legendTypeface = FontResources.getRegularTypefaceFor(binding!!.usageChart.context)
        configurator.legendTextSize = 11f
        configurator.axisRangeFactor = 1.15f
        configurator.legendTextColor = getTextColorPrimary(binding!!.usageChart.context)
        configurator.legendXEntrySpace = 4f
        configurator.legendYEntrySpace = 4f
        configurator.animateDuration = 1500
        configurator.animateEasing = Easing.b
        configurator.apply()

        // Screen-reader text lists each current period with the figures for the active compare
        // type. The lists are walked only as far as the shortest of them reaches. An unmatched
        // compare type gets only the prefix.
        var description = getLocalizedString(R.string.ML_Values_on_graph_are)
        val builder = StringBuilder()
        // Example for type "2": three current rows and two previous rows give two sentences, each
        // with the month, the previous value and the current value.
        when (compareFilterData.calendarDay.hint) {
            "1" -> {
                val pyUsageLabel =
                    getLocalizedString(R.string.ML_Compare_Spending_Lbl_Prev_Year_Usage)
                val cyUsageLabel =
                    getLocalizedString(R.string.ML_PU_div_CU)
                val zipAverage =
                    getLocalizedString(R.string.ML_Compare_Spending_Lbl_Zip_Avg)
                val yourAverage =
                    getLocalizedString(R.string.ML_SvngLdr_p_UA)
                val utilityData = compareData?.circles
                val currentData = compareData?.markers
                val previousData = compareData?.lines
                val avgData = compareData?.polygons

                // All four lists must exist and be non-empty, otherwise only the localized prefix
                // is kept.
                if (currentData != null && utilityData != null && previousData != null && avgData != null
                    && currentData.isNotEmpty() && utilityData.isNotEmpty()
                    && previousData.isNotEmpty() && avgData.isNotEmpty()) {
                    for (index in 0 until minOf(currentData.size, previousData.size, avgData.size, utilityData.size)) {
                        builder.append(currentData[index].formatShortMonth())
                            .append(" ")
                            .append(pyUsageLabel).append(previousData[index].usageValue)
                            .append(" ").append(cyUsageLabel)
                            .append(currentData[index].usageValue)
                            .append(" ").append(zipAverage)
                            .append(avgData[index].usageValue)
                            .append("  ").append(yourAverage)
                            .append(utilityData[index].usageValue).append(". ")
                    }
                }
                description += builder
            }

            "2" -> {
                val pyUsageLabel =
                    getLocalizedString(R.string.ML_Compare_Spending_Lbl_Prev_Year_Usage)
                val cyUsageLabel =
                    getLocalizedString(R.string.ML_PU_div_CU)
                val currentData = compareData?.markers
                val previousData = compareData?.lines

                if (currentData != null && previousData != null
                    && currentData.isNotEmpty() && previousData.isNotEmpty()) {
                    for (index in 0 until minOf(currentData.size, previousData.size)) {
                        builder.append(currentData[index].formatShortMonth())
                            .append(" ")
                            .append(pyUsageLabel).append(previousData[index].usageValue)
                            .append(" ").append(cyUsageLabel)
                            .append(currentData[index].usageValue).append(". ")
                    }
                }
                description += builder
            }

            "3" -> {
                val zipAverage =
                    getLocalizedString(R.string.ML_Compare_Spending_Lbl_Zip_Avg)
                val cyUsageLabel =
                    getLocalizedString(R.string.ML_PU_div_CU)
                val avgData = compareData?.polygons
                val currentData = compareData?.markers

                if (currentData != null && avgData != null
                    && currentData.isNotEmpty() && avgData.isNotEmpty()) {
                    for (index in 0 until minOf(currentData.size, avgData.size)) {
                        builder.append(currentData[index].formatShortMonth())
                            .append(" ")
                            .append(zipAverage).append(avgData[index].usageValue)
                            .append(" ").append(cyUsageLabel)
                            .append(currentData[index].usageValue).append(". ")
                    }
                }
                description += builder
            }

            "4" -> {
                val yourAverage =
                    getLocalizedString(R.string.ML_SvngLdr_p_UA)
                val cyUsageLabel =
                    getLocalizedString(R.string.ML_PU_div_CU)
                val utilityData = compareData?.circles
                val currentData = compareData?.markers

                if (currentData != null && utilityData != null
                    && currentData.isNotEmpty() && utilityData.isNotEmpty()) {
                    for (index in 0 until minOf(currentData.size, utilityData.size)) {
                        builder.append(currentData[index].formatShortMonth())
                            .append(" ")
                            .append(yourAverage).append(utilityData[index].usageValue)
                            .append(" ").append(cyUsageLabel)
                            .append(currentData[index].usageValue).append(". ")
                    }
                }
                description += builder
            }
        }
        // Set on every render, so the chart always carries at least the prefix text.
        binding!!.usageChart.contentDescription = description

        // refresh the summary list
        updateSummaryList()
        // The period text view is made visible but emptied.
        binding!!.tvUsagePeriod.show()
        binding!!.tvUsagePeriod.text = ""
        showLegends()
    }

    /**
     * Replaces compareFilterData with a new builder for defaultMode. Compare options come from
     * CompareFilterHelper, then per utility the unit and cost flags come from
     * ResourceUtils.isHiddenItem keys. The date becomes now and the compare type "2", dropping any
     * earlier choice. readCompareTypeArgument may override the type afterwards.
     */
    fun initFilterData() {
        val mode = defaultMode
        val filterData = CompareParamsBuilder()
        app.registration5.AppUtils.getPrimaryServiceType()
        filterData.calendarDay = CalendarDay(mode)
        when (mode) {
            1 -> {
                CompareFilterHelper.applyCompareOptions(filterData)
                filterData.isPrimaryUnitEnabled = ResourceUtils.isHiddenItem("Power.kWh")
                filterData.isCostEnabled = ResourceUtils.isHiddenItem("Power.\$")
            }

            2 -> {
                CompareFilterHelper.applyCompareOptions(filterData)
                filterData.isPrimaryUnitEnabled = ResourceUtils.isHiddenItem("Water.HCF")
                filterData.isGallonEnabled = ResourceUtils.isHiddenItem("Water.GAL")
                filterData.isCostEnabled = ResourceUtils.isHiddenItem("Water.\$")
            }

            3 -> {
                CompareFilterHelper.applyCompareOptions(filterData)
                filterData.isPrimaryUnitEnabled = ResourceUtils.isHiddenItem("Gas.CCF")
                filterData.isCostEnabled = ResourceUtils.isHiddenItem("Gas.\$")
            }

            else -> {
                CompareFilterHelper.applyCompareOptions(filterData)
                filterData.isPrimaryUnitEnabled = ResourceUtils.isHiddenItem("Power.kWh")
                filterData.isCostEnabled = ResourceUtils.isHiddenItem("Power.\$")
            }
        }
        val selection = filterData.calendarDay
        selection.date = Date()
        selection.hint = "2"
        // Unit code per utility: power and any other mode get "K" when the primary unit flag is
        // set, else cost "D". Water prefers "W", then gallons "G", then "D". Gas gets "C" or "D".
        // For example, water with the HCF flag false and the gallon flag true gives "G", so its
        // values are later multiplied by conversionFactor.
        selection.text = when (mode) {
            1 -> {
                if (!filterData.isPrimaryUnitEnabled)
                    "D"
                else
                    "K"
            }

            2 -> {
                if (filterData.isPrimaryUnitEnabled)
                    "W"
                else if (filterData.isGallonEnabled)
                    "G"
                else
                    "D"
            }

            3 -> {
                if (filterData.isPrimaryUnitEnabled)
                    "C"
                else
                    "D"
            }

            else -> {
                if (!filterData.isPrimaryUnitEnabled)
                    "D"
                else
                    "K"
            }
        }
        // The rest of the class sees the new settings only from this assignment on.
        compareFilterData = filterData
    }

    /**
     * Rebuilds the legend row and disclaimer for the compare type. Each series shown for that type
     * adds one entry, colored from the first row of its list, and is skipped when that list is
     * empty or the color is null. Type "1" adds up to four entries, "2" previous and current, "3"
     * zip and current, "4" utility and current. Other hints add none and leave the disclaimer text
     * as it was.
     */
    private fun showLegends() {
        binding!!.layLegends.removeAllViews()
        when (compareFilterData.calendarDay.hint) {
            "1" -> {
                binding!!.txtDisclaimerTitle.text = getLocalizedString(R.string.ML_Compare_CompareAll_Disclaimer).trimOrEmpty()
                compareData?.lines?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Prev_Year_Usage)
                        )
                    }
                }
                compareData?.markers?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Curr_Year_Usage)
                        )
                    }
                }
                compareData?.polygons?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Zip_Avg)
                        )
                    }
                }
                compareData?.circles?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_SvngLdr_p_UA)
                        )
                    }
                }
            }

            "2" -> {
                binding!!.txtDisclaimerTitle.text = getLocalizedString(R.string.ML_Compare_Usage_Disclaimer_ENT).trimOrEmpty()
                compareData?.lines?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Prev_Year_Usage)
                        )
                    }
                }
                compareData?.markers?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Curr_Year_Usage)
                        )
                    }
                }
            }

            "3" -> {
                binding!!.txtDisclaimerTitle.text = getLocalizedString(R.string.ML_Compare_CompareZip_Disclaimer).trimOrEmpty()
                compareData?.polygons?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Zip_Avg)
                        )
                    }
                }
                compareData?.markers?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Curr_Year_Usage)
                        )
                    }
                }
            }

            "4" -> {
                binding!!.txtDisclaimerTitle.text = getLocalizedString(R.string.ML_Compare_CompareUtility_Disclaimer).trimOrEmpty()
                compareData?.circles?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_SvngLdr_p_UA)
                        )
                    }
                }
                compareData?.markers?.firstOrNull()?.let {
                    it.color?.let { colorcode ->
                        addLegendItem(
                            Color.parseColor(colorcode),
                            getLocalizedString(R.string.ML_Compare_Spending_Lbl_Curr_Year_Usage)
                        )
                    }
                }
            }
        }

        // The water-allocation entry uses the same condition as the line in renderUsageChart, so
        // it appears only when that line is drawn.
        if (defaultMode == 2 && ResourceUtils.isHiddenItem("Water.WaterAllocation") && compareFilterData.calendarDay.text != "D") {
            val legendLabel = getLocalizedString(R.string.ML_Usage_Lbl_WaterAlloc)
            addLegendItem(
                Color.parseColor(compareData?.color?.takeIf { it.isNotBlank() } ?: "#31afdb"),
                legendLabel
            )
        }
    }

    /**
     * Picks defaultMode from the default address's meterType. For example, "E, W" becomes [E, W]
     * once spaces are removed. Entries are kept in order only when ResourceUtils.isHiddenItem
     * returns true for their utility key, and the first kept one is turned into a mode by
     * getServiceTypeCode. If none is kept or there is no address, defaultMode stays as it was.
     */
    private fun selectDefaultUtility() {
        val utilitiesNumber =
            SessionManager.getDefaultServiceAddress()?.meterType?.replace(" ", "")?.split(",")
                ?: arrayListOf()

        val utilityList = arrayListOf<String>()

        utilitiesNumber.forEach {
            when (it) {
                "E" -> {
                    // return@forEach only skips this entry, like continue, and the loop goes on.
                    if (!ResourceUtils.isHiddenItem("Power")) return@forEach
                    utilityList.add(it)
                }

                "W" -> {
                    if (!ResourceUtils.isHiddenItem("Water")) return@forEach
                    utilityList.add(it)
                }

                "G" -> {
                    if (!ResourceUtils.isHiddenItem("Gas")) return@forEach
                    utilityList.add(it)
                }

                "PV" -> {
                    if (!ResourceUtils.isHiddenItem("Solar")) return@forEach
                    utilityList.add(it)
                }
            }
        }

        val selectedUtility = utilityList.firstOrNull()

        if (selectedUtility != null)
            defaultMode = app.registration5.AppUtils.getServiceTypeCode(selectedUtility)
    }

    /**
     * Shows one button for each E, W or G entry in the address's meterType that passes the same
     * ResourceUtils check as selectDefaultUtility. The segment is shown only when there is more
     * than one button. It then checks the button for defaultMode, sends the tracking event for the
     * current selection and reapplies the toolbar.
     */
    fun setupUtilityRadioButtons() {

        binding!!.rbUtilityPower.hide()
        binding!!.rbUtilityWater.hide()
        binding!!.rbUtilityGas.hide()
        binding!!.rbUtilitySolar.hide()

        // set tags
        binding!!.rbUtilityPower.tag = 1
        // Tags use the same 1 to 4 codes as segmentCheckListener and defaultMode.
        binding!!.rbUtilityWater.tag = 2
        binding!!.rbUtilityGas.tag = 3
        binding!!.rbUtilitySolar.tag = 4

        // The listener is detached so that resetting the buttons does not trigger reloads.
        binding!!.segmentUtility.setOnCheckedChangeListener(null)

        val utilitiesNumber =
            SessionManager.getDefaultServiceAddress()?.meterType?.replace(" ", "")?.split(",")
                ?: arrayListOf()

        // Reset before counting, because this runs on every resume.
        utilityCount = 0

        utilitiesNumber.forEach {
            when (it) {
                "E" -> {
                    if (!ResourceUtils.isHiddenItem("Power")) return@forEach
                    binding!!.rbUtilityPower.show()
                    utilityCount++
                }

                "W" -> {
                    if (!ResourceUtils.isHiddenItem("Water")) return@forEach
                    binding!!.rbUtilityWater.show()
                    utilityCount++
                }

                "G" -> {
                    if (!ResourceUtils.isHiddenItem("Gas")) return@forEach
                    binding!!.rbUtilityGas.show()
                    utilityCount++
                }
            }
        }

        if (utilityCount > 1) {
            binding!!.segmentUtility.show()
            binding!!.segmentUtility.styleButtons()
        } else {
            binding!!.segmentUtility.hide()
        }

        // Reattached before the button for defaultMode is checked, so a change of checked button
        // reaches segmentCheckListener, which reloads only when utilityCount is above 1.
        binding!!.segmentUtility.setOnCheckedChangeListener(segmentCheckListener)

        when (defaultMode) {
            1 -> {
                binding!!.rbUtilityPower.isChecked = true
            }

            2 -> {
                binding!!.rbUtilityWater.isChecked = true
            }

            3 -> {
                binding!!.rbUtilityGas.isChecked = true
            }

            4 -> {
                binding!!.rbUtilitySolar.isChecked = true
            }
        }
        trackCompareClick()
        applyToolbar()
    }

    /**
     * Rebuilds the horizontal summary strip when the Compare.Summary check passes, and hides it
     * otherwise. It holds up to three items: usage so far from latitude, budget billing from
     * radius in currency, and projected usage from longitude. Solar mode uses generation wording
     * instead. Decimal places come from the utility data and default to 2.
     */
    private fun updateSummaryList() {
        if (ResourceUtils.isHiddenItem("Compare.Summary")) {
            summaryItems.clear()
            val usageSoFarLbl =
                getLocalizedString(R.string.Usage_So_Far_This_Month)
            val usageBillingLbl =
                getLocalizedString(R.string.ML_Budget_Billing)
            val usageProjectedNewBill =
                getLocalizedString(R.string.Usage_PROJECTED_NEXT_BILL)
            val isNotAny = filterItems.none { item ->
                !item.isAmi
            }
            compareData?.apply {
                val customerAmount = latitude
                val billAmount = radius
                val usageBudgetAmount = longitude
                val unitType = getUnitLabel()
                // Shown only when the filter enables it and no filter item has isAmi false.
                if (compareFilterData.showUsageSoFar && isNotAny) {
                    val budgetBarMaxLimit = UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2
                    val usageSoFarDesc = if (defaultMode != 4) getLocalizedString(R.string.ML_Usage_Icon_SoFarThisMonth) else getLocalizedString(R.string.ML_Generation_Till_Today)
                    summaryItems.add(UsageTopValueDataItem(usageSoFarLbl, customerAmount, customerAmount, unitType, "", true, usageSoFarDesc, budgetBarMaxLimit))
                }
                if (ResourceUtils.isHiddenItem("Billing.BudgetMyBill")) {
                    val address = SessionManager.getDefaultServiceAddress()
                    // The budget item needs billingDisplay "1" on the default address, read right
                    // on the budget access key, and compareMode other than "2".
                    if (address?.billingDisplay.equals("1") && AppUtils.hasReadRightForAddress("Billing.BudgetMyBill.Access") && compareMode != "2") {
                        val usageBillingItem = UsageTopValueDataItem(
                            usageBillingLbl, billAmount, billAmount, AppUtils.getCurrencyFormat(),
                            uptoDecimalPlace = UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2
                        )
                        summaryItems.add(usageBillingItem)
                    }
                }

                if (compareFilterData.showProjected && isNotAny) {
                    val budgetBarMaxLimit = UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2
                    val usageProjectedLbl = if (defaultMode != 4) getLocalizedString(R.string.Usage_ProjectedUsage) else getLocalizedString(R.string.ML_Estimated_Generation)
                    summaryItems.add(UsageTopValueDataItem(usageProjectedNewBill, usageBudgetAmount, usageBudgetAmount, unitType, "", true, usageProjectedLbl, budgetBarMaxLimit))
                }
            }

            // The adapter is created once, with items 80% of the screen width, for example 864 px
            // on a 1080 px display. Later calls only notify it, since it shares summaryItems.
            val adapter = binding!!.rcvTopValues.adapter
            if (adapter == null) {
                val metrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
                binding!!.rcvTopValues.adapter = UsageTopValueAdapter(summaryItems, (metrics.widthPixels * 0.8).toInt())
            } else {
                adapter.notifyDataSetChanged()
            }
            // An empty list hides the strip even when the summary check passed.
            if (summaryItems.isEmpty()) {
                binding!!.rcvTopValues.hide()
            } else {
                binding!!.rcvTopValues.show()
            }

        } else {
            binding!!.rcvTopValues.hide()
        }
    }

    /**
     * Sends one tracking event for each pair of utility and compare type. Solar, mode 0 and
     * unknown hints send nothing.
     */
    private fun trackCompareClick() {
        when (defaultMode) {
            1 -> {
                when (compareFilterData.calendarDay.hint) {
                    "1" -> {
                        trackUserBehaviour("Usage", "ComparePower", "Click_Power_CompareAll", "USA_01_01_40")
                    }

                    "2" -> {
                        trackUserBehaviour("Usage", "ComparePower", "Click_Power_CompareMe", "USA_01_01_37")
                    }

                    "3" -> {
                        trackUserBehaviour("Usage", "ComparePower", "Click_Power_CompareZip", "USA_01_01_38")
                    }

                    "4" -> {
                        trackUserBehaviour("Usage", "ComparePower", "Click_Power_CompareUtility", "USA_01_01_39")
                    }
                }
            }

            2 -> {
                when (compareFilterData.calendarDay.hint) {
                    "1" -> {
                        trackUserBehaviour("Usage", "CompareWater", "Click_Water_CompareAll", "USA_01_01_44")
                    }

                    "2" -> {
                        trackUserBehaviour("Usage", "CompareWater", "Click_Water_CompareMe", "USA_01_01_41")
                    }

                    "3" -> {
                        trackUserBehaviour("Usage", "CompareWater", "Click_Water_CompareZip", "USA_01_01_42")
                    }

                    "4" -> {
                        trackUserBehaviour("Usage", "CompareWater", "Click_Water_CompareUtility", "USA_01_01_43")
                    }
                }
            }

            3 -> {
                when (compareFilterData.calendarDay.hint) {
                    "1" -> {
                        trackUserBehaviour("Usage", "CompareGas", "Click_Gas_CompareAll", "USA_01_01_48")
                    }

                    "2" -> {
                        trackUserBehaviour("Usage", "CompareGas", "Click_Gas_CompareMe", "USA_01_01_45")
                    }

                    "3" -> {
                        trackUserBehaviour("Usage", "CompareGas", "Click_Gas_CompareZip", "USA_01_01_46")
                    }

                    "4" -> {
                        trackUserBehaviour("Usage", "CompareGas", "Click_Gas_CompareUtility", "USA_01_01_47")
                    }
                }
            }
        }
    }

    /**
     * Full reset on each resume: toolbar, default utility, a fresh filter, the argument's compare
     * type and the radio buttons, then loadMeterType, whose observer calls loadCompareData. The
     * order matters because each step reads what the one before it set.
     */
    override fun onPostResume() {
        applyToolbar()
        selectDefaultUtility()
        initFilterData()
        readCompareTypeArgument()
        setupUtilityRadioButtons()
        showProgress()
        viewModel.loadMeterType()
    }

    /**
     * Prepares the static parts of the view and runs the same setup chain as onPostResume, without
     * loading the meter type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding!!.btnFilterOption.contentDescription = getLocalizedString(R.string.ML_Filter_Usage).formatNameCase()

        binding!!.rcvTopValues.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        // The disclaimer block is shown only when the Compare.Disclaimer check passes.
        if (ResourceUtils.isHiddenItem("Compare.Disclaimer"))
            binding!!.llDisclaimerContainer.show()
        else
            binding!!.llDisclaimerContainer.hide()

        selectDefaultUtility()
        initFilterData()
        readCompareTypeArgument()
        // Each tap disables the filter button for 1000 ms before the click handler runs, so rapid
        // repeat taps are ignored.
        binding!!.btnFilterOption.setOnClickListener { filterClicked ->
            filterClicked.isEnabled = false
            filterClicked.postDelayed({ filterClicked.isEnabled = true }, 1000)
            ClickHandler(this, 21).onClick(filterClicked)
        }

        setupUtilityRadioButtons()

    }

    /**
     * Inflates one legend cell without a parent, sets its text and colored swatch, and appends it
     * to layLegends. context must be an Activity, or the cast throws.
     */
    private fun addLegendItem(colorCode: Int, legendLabel: String) {
        val legendView = (context as Activity).layoutInflater
            .inflate(R.layout.cell_item_usage_history_legend, null)
        legendView.findViewById<TextView>(R.id.tvLegendText).text = legendLabel
        legendView.findViewById<View>(R.id.tvLegendColor).background = createLegendDrawable(colorCode)
        binding!!.layLegends.addView(legendView)
    }

    /**
     * Requests projected usage for the current utility between startDate and endDate, which
     * updateDateRange must have set first. For solar or mode 0, it only shows progress.
     */
    fun fetchUsageData() {
        showProgress()

        when (defaultMode) {
            1 -> {
                viewModel.loadProjectedElectric(startDate, endDate, "")
            }

            2 -> {
                viewModel.loadProjectedWater(startDate, endDate)
            }

            3 -> {
                viewModel.loadProjectedGas(startDate, endDate)
            }
        }
    }

    companion object {
        /** The refresh state a compare reload starts from. */
        const val DEFAULT_REFRESH = 0

        /**
         * Builds a drawable filled with the given color, used as the legend swatch; the builder's
         * shape is set to 1.
         */
        fun createLegendDrawable(colorCode: Int): Drawable {
            val builder = DrawableBuilder()
            builder.properties.solidColor = colorCode
            builder.properties.shape = 1
            return builder.build()
        }
    }
}
