/*
 * Shows the details of one demand response event. onCreateView looks up every required child view
 * and stores them in binding. onViewCreated reads a JSON string argument into drEvent and fills
 * the header texts. It then draws an opt-in/opt-out donut with legend rows and a footer, and ends
 * by calling drawCharts. drawCharts draws a three-bar savings chart for the per-event, monthly or
 * yearly figures chosen through selectedTab. binding is only set between onCreateView and
 * onDestroyView, so every method that uses binding!! must run inside that window.
 */
package app.demandresponse

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.billing2.SeriesStyleResolver
import androidx.viewbinding.ViewBindings
import app.cache.sync.LabelHelper
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.Utils
import app.efficiency.report.DrEventDetails
import app.layout.SectionViewsBinding
import app.model2.ChartBarCollection
import app.model2.ValueEntry
import app.util.NumericStrings.parseDoubleOrNull
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ChartConfigurator
import app.ui.util.UiHelper
import app.ui.util.formatWithPatternUs
import app.ui.util.getColor
import app.ui.util.getTextColorSecondary
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import app.ui2.RadioCheckListener
import app.usage.chart.BarDataBuilder
import app.usage.chart.ChartValueFormatter
import app.mode.ModeHelper
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.internal.measurement.f3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.SegmentedGroup
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * Holds the bound views and the parsed event for one view lifetime. A RadioCheckListener built
 * with this fragment is attached to the segmented group in onViewCreated.
 */
class DemandResponseEventFragment : BaseFragment() {
    /**
     * Assigned at the end of onCreateView and cleared in onDestroyView. Any binding!! outside that
     * window throws NullPointerException.
     */
    var binding: SectionViewsBinding? = null
    /**
     * Stays null when the argument is missing or rejected by isValidText. Every drEvent?. read
     * then yields null, so texts fall back to empty, "null" or zero as traced below.
     */
    var drEvent: DrEventDetails? = null
    /**
     * Passed to ModeHelper.ordinalOf in drawCharts. An ordinal of 0 selects the per-event fields,
     * 1 the monthly ones, and any other value the yearly ones.
     */
    var selectedTab: Int = 1
    /**
     * The same resolver is handed to BarDataBuilder as chartDataProvider on every drawCharts call.
     */
    val colorPalette = SeriesStyleResolver(2)

    companion object {
        // Used both as the per-event branch in drawCharts and as the fallback slice value when an
        // opt count does not parse.
        const val ZERO = 0
    }

    /**
     * The title comes from LabelHelper, and the toolbar carries a back action.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(LabelHelper.getLabel(R.string.ML_DemandResponse))
    }

    /**
     * Inflates one legend row per call and appends it to the view bound as chartView. It needs
     * context to be an Activity and binding to be set. Rows are only added; nothing in this class
     * removes earlier rows.
     */
    fun addLegendItem(label: String, color: Int, value: String) {
        val legendItem =
            (context as Activity).layoutInflater.inflate(R.layout.legend_participation_view, null)
        legendItem.findViewById<TextView>(R.id.tvLegendText).text = label
        (legendItem.findViewById<View>(R.id.tvLegendTextValue) as TextView).text = value
        legendItem.findViewById<View>(R.id.tvLegendColor).background = UiHelper.createSolidDrawable(color)
        (binding!!.chartView as FlexboxLayout).addView(legendItem)
    }

    /**
     * No view model is used; the event comes from the fragment arguments in onViewCreated.
     */
    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    /**
     * Returns the root of the bound layout when all required children are found. Otherwise it
     * throws, naming the first missing view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dr_event_detail, container, false)
        // Id of the view that is looked up next; reported if that view is missing.
        var missingId = R.id.chartDR
        // Each lookup that returns null leaves this block early, with missingId still holding that
        // lookup's id. A view that exists but has another type makes its "as T?" cast throw
        // ClassCastException instead.
        run {
            val chartDR = ViewBindings.findChildViewById<View>(view, R.id.chartDR) as CombinedChart? ?: return@run
            missingId = R.id.chartDRParticipation
            val chartDRParticipation =
                ViewBindings.findChildViewById<View>(view, R.id.chartDRParticipation) as PieChart? ?: return@run
            // The layout root must be a ScrollView. It is passed twice to the binding, once as
            // root and once as a child slot.
            val rootView = view as ScrollView
            missingId = R.id.cvEventGraph
            val cvEventGraph = ViewBindings.findChildViewById<View>(view, R.id.cvEventGraph) as CardView? ?: return@run
            missingId = R.id.cvEventParticipation
            val cvEventParticipation =
                ViewBindings.findChildViewById<View>(view, R.id.cvEventParticipation) as CardView? ?: return@run
            missingId = R.id.layLegends
            val layLegends = ViewBindings.findChildViewById<View>(view, R.id.layLegends) as FlexboxLayout? ?: return@run
            missingId = R.id.rbEvent
            val rbEvent = ViewBindings.findChildViewById<View>(view, R.id.rbEvent) as SCMRadioButton? ?: return@run
            missingId = R.id.rbMonthly
            val rbMonthly = ViewBindings.findChildViewById<View>(view, R.id.rbMonthly) as SCMRadioButton? ?: return@run
            missingId = R.id.rbYearly
            val rbYearly = ViewBindings.findChildViewById<View>(view, R.id.rbYearly) as SCMRadioButton? ?: return@run
            missingId = R.id.rlTopContentLayout
            val rlTopContentLayout =
                ViewBindings.findChildViewById<View>(view, R.id.rlTopContentLayout) as RelativeLayout? ?: return@run
            missingId = R.id.segmentGroup
            val segmentGroup =
                ViewBindings.findChildViewById<View>(view, R.id.segmentGroup) as SegmentedGroup? ?: return@run
            missingId = R.id.tvLabel
            val tvLabel = ViewBindings.findChildViewById<View>(view, R.id.tvLabel) as SCMTextView? ?: return@run
            missingId = R.id.tvNoDRData
            val tvNoDRData = ViewBindings.findChildViewById<View>(view, R.id.tvNoDRData) as SCMTextView? ?: return@run
            missingId = R.id.txtProgramDate
            val txtProgramDate =
                ViewBindings.findChildViewById<View>(view, R.id.txtProgramDate) as SCMTextView? ?: return@run
            missingId = R.id.txtProgramName
            val txtProgramName =
                ViewBindings.findChildViewById<View>(view, R.id.txtProgramName) as SCMTextView? ?: return@run
            missingId = R.id.txtTotalEvent
            val txtTotalEvent =
                ViewBindings.findChildViewById<View>(view, R.id.txtTotalEvent) as SCMTextView? ?: return@run
            // binding is assigned inside also, before the root is returned. That way it is set by
            // the time onViewCreated runs.
            return SectionViewsBinding(
                rootView, chartDR, chartDRParticipation, rootView,
                cvEventGraph, cvEventParticipation, layLegends, rbEvent, rbMonthly,
                rbYearly, rlTopContentLayout, segmentGroup, tvLabel, tvNoDRData,
                txtProgramDate, txtProgramName, txtTotalEvent
            ).also { binding = it }.root
        }
        // Only reached after a failed lookup. getResourceName turns the id into its full resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the destroyed view hierarchy from being kept. Any later
        // drawCharts or addLegendItem call would then throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the key is absent or the text fails isValidText, drEvent is left unchanged, which
        // means null on first display.
        val eventJson = arguments?.getString("com.pelnelio.scm.DR_EVENT")
        if (eventJson != null && eventJson.isValidText()) {
            // A string that is not valid JSON makes this constructor throw JSONException, which is
            // not caught in this method.
            val json = JSONObject(eventJson)
            drEvent = DrEventDetails().apply {
                // Each field takes the optString value of its key. eventDate is read from "Model"
                // and eventLabel from "Manufacturer".
                eventId = json.optString("EventID")
                eventDate = json.optString("Model")
                eventLabel = json.optString("Manufacturer")
                // The only numeric field. A value that cannot be read falls back to the 0.0 passed
                // here.
                licensePlate = parseDoubleOrDefault(json.optString("LicensePlateNumber"), 0.0)
                countDown = json.optString("CountDown")
                optStatus = json.optString("optStatus")
                duration = json.optString("KEY_EVENT_DURATION")
                savedUnits = json.optString("EVENTSAVINGDATA_SAVEDUNITS")
                savedAmount = json.optString("EVENTSAVINGDATA_SAVEDAMOUNT")
                incentiveEarned = json.optString("EVENTSAVINGDATA_INCENTIVEEARNED")
                currentYearPassed = json.optString("KEY_EVENT_CURRENTYEARPASSED")
                totalOptIn = json.optString("KEY_EVENT_TOTALOPTIN")
                totalOptOut = json.optString("KEY_EVENT_TOTALOPTOUT")
                yearlySavedUnits = json.optString("KEY_EVENT_YEARLY_SAVEDUNITS")
                yearlySavedAmount = json.optString("KEY_EVENT_YEARLY_SAVEDAMOUNT")
                yearlyIncentiveEarned = json.optString("KEY_EVENT_YEARLY_INCENTIVEEARNED")
                monthlySavedUnits = json.optString("KEY_EVENT_MONTHLY_SAVEDUNITS")
                monthlySavedAmount = json.optString("KEY_EVENT_MONTHLY_SAVEDAMOUNT")
                monthlyIncentiveEarned = json.optString("KEY_EVENT_MONTHLY_INCENTIVEEARNED")
            }
        }
        // --- Top Section ---
        AppUtils.getCurrencyFormat()
        (binding!!.labelView as SCMTextView).text = drEvent?.eventLabel
        // eventDate must start with an MM/dd/yyyy date, or the date text is left empty. The parsed
        // date is shown as, for example, "March 05, 2021".
        val eventDate = drEvent?.eventDate?.let { SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(it, ParsePosition(0)) }
        (binding!!.valueView as SCMTextView).text = eventDate?.let { formatWithPatternUs("MMMM dd, yyyy", it) } ?: ""
        // --- Donut Chart ---
        val donutChart = binding!!.tertiaryContainer as PieChart
        donutChart.k(0f, 0f)
        donutChart.description.isEnabled = false
        donutChart.legend.isEnabled = false
        // Slices show shares of opt-in plus opt-out rather than raw counts. For example, 30 and 10
        // become 75% and 25%.
        donutChart.setUsePercentValues(true)
        // A total that is missing or not numeric counts as 0, and a decimal total is truncated.
        // optString returns an empty string for a missing key. With opt-in 30 and opt-out 10, the
        // centre shows 40.
        val totalParticipation =
            (drEvent?.totalOptIn?.toDoubleOrNull()?.toInt() ?: 0) + (drEvent?.totalOptOut?.toDoubleOrNull()?.toInt() ?: 0)
        // Renders the whole-number total as a heading above a small two-line caption.
        // Html.FROM_HTML_MODE_LEGACY needs API 24 or later.
        val centerText =
            Html.fromHtml(
                "<h1>" + totalParticipation + "</h1><small>Total User<br>Participation</small>",
                Html.FROM_HTML_MODE_LEGACY
            )
        donutChart.setCenterText(centerText)
        donutChart.isDrawHoleEnabled = true
        donutChart.setHoleColor(Color.WHITE)
        donutChart.setTransparentCircleColor(Color.WHITE)
        donutChart.setTransparentCircleAlpha(110)
        // The hole and the translucent circle share the same radius, so the translucent ring has
        // no visible width beyond the hole.
        donutChart.holeRadius = 61f
        donutChart.transparentCircleRadius = 61f
        donutChart.setDrawCenterText(true)
        // MPAndroidChart measures angles clockwise from three o'clock, so 270 starts the first
        // slice (opt-in) at the top.
        donutChart.rotationAngle = 270f
        donutChart.isRotationEnabled = true
        donutChart.isHighlightPerTapEnabled = false
        donutChart.setDrawEntryLabels(false)
        donutChart.setCenterTextSize(22f)
        // The slice order, opt-in then opt-out, must match the colour list and the legend rows.
        // Unlike the centre total, these values are not truncated. For example, "30.5" gives a
        // 30.5 slice but adds 30 to the total.
        val dataEntries = mutableListOf<PieEntry>().apply {
            add(PieEntry((drEvent?.totalOptIn?.toFloatOrNull()) ?: ZERO.toFloat()))
            add(PieEntry((drEvent?.totalOptOut?.toFloatOrNull()) ?: ZERO.toFloat()))
        }
        // sliceSpace and selectionShift are each set twice in this block. The later dp-based
        // values are the ones that remain.
        val dataSet = PieDataSet("Opt Status", dataEntries).apply {
            sliceSpace = 0f
            selectionShift = 18f
            xValuePosition = 1
            yValuePosition = 1
            valueLineColor = Color.BLACK
            valueLineWidth = 1f
            valueLinePart1OffsetPercentage = 75f
            valueLinePart1Length = 0.3f
            valueLinePart2Length = 0.4f
            isValueLineVariableLength = true
            drawIcons = false
            sliceSpace = Utils.dpToPx(3f)
            iconsOffset.x = 0f
            iconsOffset.y = 40f
            selectionShift = Utils.dpToPx(5f)
            drawValues = false
            // Slice i takes colors[i], so blue_light marks opt-in and light_blue marks opt-out,
            // the same as the legend. Without an activity the list stays empty.
            colors = ArrayList<Int>().apply {
                activity?.let { add(it.getColor(R.color.blue_light)) }
                activity?.let { add(it.getColor(R.color.light_blue)) }
            }
        }
        val pieData = PieData(dataSet).apply {
            val percentFormatter = PercentFormatter().apply {
                // Formats with one decimal and comma grouping, using English symbols whatever the
                // device locale. For example, 1234.56 becomes "1,234.6".
                decimalFormat = DecimalFormat("###,###,##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                isShowPercentage = true
            }
            for (set in dataSets) {
                (set as DataSet<*>).valueFormatter = percentFormatter
            }

            setValueTextSize(11f)
            setValueTextColor(Color.WHITE)
        }
        donutChart.setData(pieData)
        // Redraws the donut with the data just set.
        donutChart.invalidate()
        var colorLeg1 = 0
        var colorLeg2 = 0

        // Legend rows are added only while attached to an activity. The value text comes from
        // toString on a nullable field, so a null drEvent shows the text "null".
        activity?.let { Color1 ->
            colorLeg1 = Color1.getColor(R.color.blue_light)
            addLegendItem(
                "${LabelHelper.getLabel(R.string.ML_Event_Opt_in)} ",
                colorLeg1, drEvent?.totalOptIn.toString()
            )
        }

        // Same as the opt-in row, and kept in that order so the legend matches the slice order.
        activity?.let { Color1 ->
            colorLeg2 = Color1.getColor(R.color.light_blue)
            addLegendItem(
                "${LabelHelper.getLabel(R.string.ML_Event_Opt_out)} ",
                colorLeg2,
                drEvent?.totalOptOut.toString()
            )
        }

        (binding!!.footerView as SCMTextView).apply {
            // Gives, for example, "Total Events: 5" with the localized label. A null drEvent shows
            // "null" after the colon.
            text = "${getLocalizedString(R.string.ML_DR_Total_Events)}: ${drEvent?.currentYearPassed}"
            val value = text.toString()
            val key = drEvent?.currentYearPassed.toString()
            f3_2.f(this, value, key)
        }
        (binding!!.sliderView as SegmentedGroup).setOnCheckedChangeListener(
            RadioCheckListener(
                target = this,
                mode = 1
            )
        )

        // Runs last so that binding and drEvent are already set when the bars are built.
        drawCharts()
    }

    /**
     * Builds a fresh bar list on each call from the figures chosen by selectedTab. Each branch
     * shows the no-data text and hides the chart only when all three figures equal 0.0; otherwise
     * it adds three bars: kWh savings, saved amount and incentive. The list then goes through
     * BarDataBuilder, and ChartConfigurator applies it to the combined chart.
     */
    fun drawCharts() {
        (binding!!.secondaryContainer as CombinedChart).k(0f, 20f)
        val chartBars = mutableListOf<ValueEntry>()
        val combinedChart = binding!!.secondaryContainer as CombinedChart
        val tvNoDRData = binding!!.subtitleView as SCMTextView
        when (ModeHelper.ordinalOf(selectedTab)) {
            ZERO -> {
                // Unlike the other two figures, units use parseDoubleOrNull, with no 0.0 fallback.
                // Any null among the three makes the equality test false. For example, a null
                // drEvent keeps the chart visible with three bars at 0.0.
                val savedUnits = drEvent?.savedUnits?.let { parseDoubleOrNull(it) }
                val totalAmount = drEvent?.savedAmount?.let { parseDoubleOrDefault(it, 0.0) }
                val incentiveEarned = drEvent?.incentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }
                // The test is an exact comparison. A figure such as 0.001 counts as data and shows
                // the chart.
                val isValuesEmpty =
                    savedUnits == 0.0 && totalAmount == 0.0 && incentiveEarned == 0.0
                if (isValuesEmpty) {
                    tvNoDRData.show()
                    combinedChart.hide()
                    // The list is already empty here. The empty collection still flows through the
                    // builder and configurator below while the chart is hidden.
                    chartBars.clear()

                } else {
                    // Bar order is units, amount, then incentive. The x labels from
                    // BarLabelProvider are read from the same collection, so they follow this
                    // order.
                    combinedChart.show()
                    tvNoDRData.hide()
                    chartBars.add(
                        ValueEntry(
                            drEvent?.savedUnits?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            drEvent?.savedUnits?.let { parseDoubleOrDefault(it, 0.0) }.toString(),
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "(" + getLocalizedString(R.string.ML_DASHBOARD_Anchor_KWH) + ")",
                        ).apply {
                            // The colour from getColor is stored in position. Each branch uses
                            // dark_green_color, attachmentColor and graph_color in the same bar
                            // order.
                            position = getColor(R.color.dark_green_color)
                        }

                    )
                    // The label is "$" followed by the parsed double's text. For example, "3"
                    // shows as "$3.0", and a null drEvent shows as "$null".
                    chartBars.add(
                        ValueEntry(
                            drEvent?.savedAmount?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.savedAmount?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "($)"
                        ).apply {
                            position = getColor(R.color.attachmentColor)
                        }

                    )
                    chartBars.add(
                        ValueEntry(
                            drEvent?.incentiveEarned?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.incentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DR_Incentive_Earned) + "($)"
                        ).apply {
                            position = getColor(R.color.graph_color)
                        }
                    )
                }
            }

            // Same steps as the per-event branch, using the monthly fields.
            1 -> {
                val savedUnits =
                    drEvent?.monthlySavedUnits?.let { parseDoubleOrNull(it) }
                val totalAmount =
                    drEvent?.monthlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) }
                val incentiveEarned =
                    drEvent?.monthlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }

                val isValuesEmpty =
                    savedUnits == 0.0 && totalAmount == 0.0 && incentiveEarned == 0.0

                if (isValuesEmpty) {
                    tvNoDRData.show()
                    combinedChart.hide()
                    chartBars.clear()
                } else {
                    combinedChart.show()
                    tvNoDRData.hide()
                    chartBars.add(
                        ValueEntry(
                            drEvent?.monthlySavedUnits?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            drEvent?.monthlySavedUnits?.let { parseDoubleOrDefault(it, 0.0) }.toString(),
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "(" + getLocalizedString(
                                R.string.ML_DASHBOARD_Anchor_KWH) + ")"
                        ).apply {
                            position = getColor(R.color.dark_green_color)
                        }
                    )
                    chartBars.add(
                        ValueEntry(
                            drEvent?.monthlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.monthlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "($)"
                        ).apply {
                            position = getColor(R.color.attachmentColor)
                        }
                    )
                    chartBars.add(
                        ValueEntry(
                            drEvent?.monthlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.monthlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DR_Incentive_Earned) + "($)"
                        ).apply {
                            position = getColor(R.color.graph_color)
                        }
                    )
                }
            }

            else -> {
                val savedUnits =
                    drEvent?.yearlySavedUnits?.let { parseDoubleOrNull(it) }
                val totalAmount =
                    drEvent?.yearlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) }
                val incentiveEarned =
                    drEvent?.yearlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }
                val isValuesEmpty =
                    savedUnits == 0.0 && totalAmount == 0.0 && incentiveEarned == 0.0
                // Same no-data rule as the other branches: all three yearly figures must equal
                // 0.0.
                if (isValuesEmpty) {
                    tvNoDRData.show()
                    combinedChart.hide()
                    chartBars.clear()
                } else {
                    combinedChart.show()
                    tvNoDRData.hide()
                    chartBars.add(
                        ValueEntry(
                            drEvent?.yearlySavedUnits?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            drEvent?.yearlySavedUnits?.let { parseDoubleOrDefault(it, 0.0) }.toString(),
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "(" + getLocalizedString(
                                R.string.ML_DASHBOARD_Anchor_KWH) + ")"
                        ).apply {
                            position = getColor(R.color.dark_green_color)
                        }

                    )
                    chartBars.add(
                        ValueEntry(
                            drEvent?.yearlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.yearlySavedAmount?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DREvent_Lbl_Savings) + "($)"
                        ).apply {
                            position = getColor(R.color.attachmentColor)
                        }

                    )
                    chartBars.add(
                        ValueEntry(
                            drEvent?.yearlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) } ?: 0.0,
                            "$${drEvent?.yearlyIncentiveEarned?.let { parseDoubleOrDefault(it, 0.0) }}",
                            getLocalizedString(R.string.ML_DR_Incentive_Earned) + "($)"
                        ).apply {
                            position = getColor(R.color.graph_color)
                        }
                    )
                }
            }
        }
        // Wraps the list built above. It is shared with the x-axis label provider, so labels and
        // bars come from one source.
        val chartCollection = ChartBarCollection(chartBars)
        val combinedBarData = BarData()
        val groupCount = 2

        // showValues, groupCount and barWidth are set on the builder before buildChartData. Values
        // set after that call would not reach combinedBarData.
        val barDataBuilder = BarDataBuilder(
            source = chartCollection,
            chartDataProvider = colorPalette
        )
        barDataBuilder.valueFormatter = ChartValueFormatter()
        barDataBuilder.showValues = false
        barDataBuilder.groupCount = groupCount
        barDataBuilder.barWidth = 0.5f
        // Fills combinedBarData in place rather than returning new data.
        barDataBuilder.buildChartData(combinedBarData)

        val data = CombinedData()
        data.o(combinedBarData)
        // Targets the same chart that was shown or hidden above. Only the left axis is enabled,
        // and axis labels are turned off on both sides.
        ChartConfigurator(binding!!.secondaryContainer as CombinedChart).apply {
            setAxisLabels(leftAxisLabels = false, rightAxisLabels = false)
            setAxisEnabled(leftAxis = true, rightAxis = false, xAxis = false)
            chartData = data
            xAxisTextColor = (binding!!.secondaryContainer as CombinedChart).context.getTextColorSecondary()
            xAxisGridColor = (binding!!.secondaryContainer as CombinedChart).context.getTextColorSecondary()
            val tf = Typeface.DEFAULT_BOLD
            xAxisTextSize = 14f
            yAxisTextSize = 12f
            xAxisTypeface = tf
            // Reads bar names from the same collection, enabled so the x axis shows each bar's
            // label.
            xValueFormatter = BarLabelProvider(chartCollection, 0).also { it.enabled = true }
            rightAxisTextColor = (binding!!.secondaryContainer as CombinedChart).context.getTextColorSecondary()
            leftAxisFactor = 1f
            viewportMaxX = 3f
            viewportMinX = 3f
            xAxisLabelCount = 10f
            animationEasing = Easing.DEFAULT_EASING
            animateDuration = 1500
            // This is the configurator's own apply() method. It must stay after every property
            // assignment above so that all of them take effect.
            apply()
        }
    }
}
