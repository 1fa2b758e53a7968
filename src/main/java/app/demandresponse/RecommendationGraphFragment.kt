/*
 * Shows a monthly comparison of the user's own value against efficient and inefficient neighbours,
 * read from a serialized CatalogLists passed in the arguments. onCreateView inflates the layout
 * and stores the three required views in binding. onViewCreated then loads recommendationParser
 * and isPower and writes the period line. It then either builds a grouped bar chart with three
 * bars per month or shows the no-data text. buildSummaryText rebuilds the same per-month triples
 * as text for the chart's content description, so it needs both binding and recommendationParser
 * set before it runs.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.billing2.SeriesStyleResolver
import app.databinding.ButtonBarBinding
import app.drawable.EntryList
import app.efficiency.report.CatalogLists
import app.efficiency.report.RankedValueItem
import app.model2.ChartBarCollection
import app.model2.Scorable
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.ui.util.formatMonthName
import app.ui.util.formatMonthShortYear
import app.ui.util.formatMonthYearAbbrev
import app.ui.util.hide
import app.ui.util.show
import app.ui2.FontResources
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.GroupedBarDataBuilder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.R.id as ViewIds
import com.pelnelio.scm.application.widget.SCMTextView

class RecommendationGraphFragment :
    BaseFragment() {
    /**
     * Null until onCreateView assigns it; later code dereferences it with !!, so nothing that uses
     * it may run before the view is created.
     */
    var binding: ButtonBarBinding? = null
    /**
     * Filled from the "data" argument in onViewCreated. Its tags, categories and sections lists
     * are read at the same position, so they act as parallel per-month lists.
     */
    var recommendationParser: CatalogLists? = null
    /**
     * Chooses which field of each entry is shown: email when true, phone when false. onViewCreated
     * overwrites it from the "isPower" argument, which defaults to true.
     */
    var isPower = true

    /**
     * Shared by the grouping loop in onViewCreated and by GroupedBarDataBuilder, so both resolve
     * group labels the same way.
     */
    val keyProvider =
        SeriesStyleResolver(
            kind = 5,
        )

    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun initViewModel() {}

    override fun observeViewModel() {}

    /**
     * Uses the same per-month walk as the chart path, so the sentences come out oldest month
     * first. Its result is the localized prefix followed by one segment per month: the unit, the
     * own value with " by You.", then the efficient and inefficient values with their localized
     * labels, and a closing ".". It needs non-null tags, and binding for the theme colour lookup.
     */
    fun buildSummaryText(isPower: Boolean): String {
        val raw = recommendationParser?.tags

        // One list per series; all three get exactly one item per month, so they stay the same
        // length and can share an index in the sentence loops.
        val data = ArrayList<RankedValueItem>(raw!!.size)
        val data1 = ArrayList<RankedValueItem>(raw.size)
        val data2 = ArrayList<RankedValueItem>(raw.size)

        // The months (tags) are stored newest first; the date line uses the last entry as "From" and the
        // first as "To". Walking from the end therefore emits the months oldest first.
        for (i in raw.indices) {
            // walk the lists from their last entry to their first
            val position = raw.size - 1 - i
            val lp = raw[position]
            // The displayed value is a string taken from email or phone, depending on the mode.
            val label = if (isPower) lp.email else lp.phone

            // name is parsed as the year and id as a one-based month turned zero-based, for
            // example id "3" gives 2. A non-numeric string makes toInt throw
            // NumberFormatException.
            val yearVal = lp.name.toInt()
            val monthVal = lp.id.toInt() - 1

            // The !! means a null from either formatter throws instead of producing an empty
            // label.
            val monthLabel = formatMonthName(yearVal, monthVal)!!
            val yearLabel = formatMonthShortYear(yearVal, monthVal)!!
            data.add(
                RankedValueItem(
                    lp,
                    label,
                    label = monthLabel,
                    position = yearLabel,
                    unit = lp.address,
                    usePrimary = isPower,
                ).apply {
                    // The own series gets the attachmentColor colour; the other two series get
                    // green and a theme colour, so the three bars of a month can be told apart.
                    index = AppUtils2.getColor(R.color.attachmentColor)
                },
            )

            // efficientNeighbors and inefficientNeighbors are indexed by the same position as
            // the months, so each must be at least as long as the months or this throws.
            val efficient = recommendationParser?.categories!![position]
            data1.add(
                RankedValueItem(
                    efficient,
                    label,
                    label = monthLabel,
                    position = yearLabel,
                    unit = efficient.address,
                    usePrimary = isPower,
                ).apply {
                    index = AppUtils2.getColor(R.color.icon_color_green)
                },
            )

            val inefficient = recommendationParser?.sections!![position]
            data2.add(
                RankedValueItem(
                    inefficient,
                    label,
                    label = monthLabel,
                    position = yearLabel,
                    unit = inefficient.address,
                    usePrimary = isPower,
                ).apply {
                    // The theme attribute is resolved against the chart's context, which is why
                    // binding must already be set when this method runs.
                    index =
                        AppUtils2.resolveThemeColor(
                            (binding!!.chart as CombinedChart).context,
                            R.attr.endIconFontResColor,
                        )
                },
            )
        }

        val range = getLocalizedString(R.string.ML_Values_on_graph_are)
        val builder = StringBuilder()
        if (isPower) {
            for (item in data.indices) {
                // Only valueData of the efficient and inefficient items is read here; their labels
                // and units are not part of the sentence.
                builder.append("${data[item].unit} ${data[item].valueData.email + " by You."} ")
                builder.append("${data1[item].valueData.email + " " + getLocalizedString(R.string.ML_Efficient_Neignour)} ")
                builder.append(
                    "${data2[item].valueData.email + " " + getLocalizedString(R.string.ML_Budget_My_Lbl_Ineffecient_Neighbors)} ",
                )
                builder.append(".")
            }
        } else {
            // Same layout as the power branch, but it reads the phone field in every segment.
            for (item in data.indices) {
                builder.append("${data[item].unit} ${data[item].valueData.phone + " by You."} ")
                builder.append("${data1[item].valueData.phone + " " + getLocalizedString(R.string.ML_Efficient_Neignour)} ")
                builder.append(
                    "${data2[item].valueData.phone + " " + getLocalizedString(
                        R.string.ML_Budget_My_Lbl_Ineffecient_Neighbors,
                    )} ",
                )
                builder.append(".")
            }
        }
        return "$range$builder"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated without attaching it to the container, so the fragment framework
        // can attach it later.
        val view = inflater.inflate(R.layout.recommendation_graph, container, false)
        // missingId always holds the id of the view being looked up next, so the exception names
        // the first required view that was not found.
        var missingId = ViewIds.chart
        val chart = ViewFinder.findChildView(view, ViewIds.chart) as CombinedChart?
        if (chart != null) {
            missingId = ViewIds.textDate
            val textDate = ViewFinder.findChildView(view, ViewIds.textDate) as SCMTextView?
            if (textDate != null) {
                missingId = ViewIds.tvNoData
                val tvNoData = ViewFinder.findChildView(view, ViewIds.tvNoData) as SCMTextView?
                if (tvNoData != null) {
                    // The root is cast to RelativeLayout; a layout whose root has another type
                    // throws ClassCastException here.
                    val layout = view as RelativeLayout
                    binding = ButtonBarBinding(layout, chart, textDate, tvNoData, 29)
                    return layout
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The cast is to a non-null type, so a missing "data" argument throws here rather than
        // leaving the field null.
        recommendationParser = arguments?.getSerializable("data") as CatalogLists
        // The period line puts the last tag as "From" and the first as "To". With tags stored
        // newest first, it reads oldest to newest. An empty tags list makes it[it.size - 1] throw
        // before the ?: 0 fallbacks are reached.
        val b = binding!!
        (b.textDate as SCMTextView).text =
            getLocalizedString(R.string.ML_Period)
                .plus(": From ")
                .plus(
                    formatMonthYearAbbrev(
                        recommendationParser?.tags
                            ?.let { it[it.size - 1] }?.name?.toInt() ?: 0,
                        recommendationParser?.tags
                            ?.let { it[it.size - 1] }?.id?.toInt()?.minus(1) ?: 0,
                    ),
                ).plus(" To ")
                .plus(
                    formatMonthYearAbbrev(
                        recommendationParser?.tags?.get(0)?.name?.toInt() ?: 0,
                        recommendationParser?.tags?.get(0)?.id?.toInt()?.minus(1) ?: 0,
                    ),
                )
        isPower = arguments?.getBoolean("isPower", true) ?: true

        val size = recommendationParser?.tags?.size ?: 0
        // containsData becomes true at the first month whose chosen value is not the string "0",
        // and the guard keeps it true after that. For example, values "0", "0", "12" set it at
        // index 2. The test compares text, so "0.0" counts as data.
        var containsData = false
        val products = recommendationParser?.tags
        for (i in 0..<size) {
            if (isPower) {
                if (!containsData) {
                    containsData = products?.get(i)?.email != "0"
                }
            } else {
                if (!containsData) {
                    containsData = products?.get(i)?.phone != "0"
                }
            }
        }
        // Both halves reduce to containsData alone; the mode only matters in the loop above.
        if ((isPower && containsData) || (!isPower && containsData)) {
            b.textDate.show()
            (b.chart as CombinedChart).show()
            (b.tvNoData as SCMTextView).hide()

            // Builds three items per month in a fixed order (own, efficient, inefficient), oldest
            // month first. This is the same walk as buildSummaryText but flattened into one list.
            val data =
                if (recommendationParser?.tags?.isEmpty() == true) {
                    listOf<RankedValueItem>()
                } else {
                    val raw = recommendationParser?.tags

                    // The capacity is three items per month, matching the three adds in each
                    // iteration.
                    val items = ArrayList<RankedValueItem>(raw!!.size * 3)
                    for (i in raw.indices) {
                        // walk the lists from their last entry to their first
                        val position = raw.size - 1 - i
                        val lp = raw[position]
                        val label = if (isPower) lp.email else lp.phone

                        val yearVal = lp.name.toInt()
                        val monthVal = lp.id.toInt() - 1

                        val monthLabel = formatMonthName(yearVal, monthVal)!!
                        val yearLabel = formatMonthShortYear(yearVal, monthVal)!!
                        items.add(
                            RankedValueItem(
                                lp,
                                label,
                                label = monthLabel,
                                position = yearLabel,
                                unit = lp.address,
                                usePrimary = isPower,
                            ).apply {
                                index = AppUtils2.getColor(R.color.attachmentColor)
                            },
                        )

                        val efficient = recommendationParser?.categories!![position]
                        items.add(
                            RankedValueItem(
                                efficient,
                                label,
                                label = monthLabel,
                                position = yearLabel,
                                unit = efficient.address,
                                usePrimary = isPower,
                            ).apply {
                                index = AppUtils2.getColor(R.color.icon_color_green)
                            },
                        )

                        val inefficient = recommendationParser?.sections!![position]
                        items.add(
                            RankedValueItem(
                                inefficient,
                                label,
                                label = monthLabel,
                                position = yearLabel,
                                unit = inefficient.address,
                                usePrimary = isPower,
                            ).apply {
                                index =
                                    AppUtils2.resolveThemeColor(
                                        (binding!!.chart as CombinedChart).context,
                                        R.attr.endIconFontResColor,
                                    )
                            },
                        )
                    }

                    items
                }
            var barData = BarData()

            val dataParsers: List<Scorable> =
                data
            // A HashMap has no order, so groupOrder records labels in first-seen order and the
            // chart groups follow the order of the items.
            val groups = HashMap<String, ChartBarCollection>(dataParsers.size)
            val groupOrder = ArrayList<String>(dataParsers.size)
            val bars: List<ChartBarCollection> = ArrayList<ChartBarCollection>(dataParsers.size)
            val billData = EntryList(bars)
            for (parser in dataParsers) {
                // Items whose resolved label is equal are added to the same ChartBarCollection, in
                // the order they arrive.
                val meterLabel = keyProvider.resolveLabel(parser)
                val group = groups.getOrPut(meterLabel) { ChartBarCollection(ArrayList()) }

                if (!groupOrder.contains(meterLabel)) {
                    groupOrder.add(meterLabel)
                }

                group.addBar(parser)
                group.setLabelFormat(meterLabel)

                groups[meterLabel] = group
            }
            // Groups are appended to billData in first-seen label order, which keeps the months in
            // the order built above.
            for (label in groupOrder) {
                val updatedGroup = groups[label]!!
                billData.entries.add(updatedGroup)
            }

            // barsPerGroup is 3 to match the three items added per month. reset() runs last inside
            // apply, after the other settings are assigned.
            val builder =
                GroupedBarDataBuilder(
                    billData,
                    keyProvider,
                ).apply {
                    labelFormatter = BarLabelFormatter(billData, isPower)
                    isStacked = false
                    barsPerGroup = 3
                    reset()
                }
            // barData starts empty and is filled by the builder from the grouped entries.
            builder.buildBarData(barData)

            val chartData = CombinedData().apply { o(barData) }

            // A second formatter over the same billData serves the x axis and left axis; its
            // isVisible is switched off inside the configurator block.
            val labelFormatter = BarLabelFormatter(billData, isPower)
            val chart = b.chart
            chart.k(0f, 10f)
            val configurator =
                ChartConfigurator(chart).apply {
                    setAxisLabels(true, false)
                    setAxisEnabled(true, true, false)
                    showXGridLines = true
                    showYGridLines = true
                    showRightYGridLines = false
                    combinedData = chartData
                    xValueFormatter = labelFormatter
                    labelFormatter.isVisible = false
                    leftValueFormatter = labelFormatter

                    // The marker receives a BarChartLabelBinder built from this fragment, so
                    // marker content depends on the fragment at display time.
                    marker =
                        EfficiencyMarkerView(
                            chart.context,
                            R.layout.efficiency_recommendation_marker,
                            chart,
                            BarChartLabelBinder(this@RecommendationGraphFragment),
                        )
                    leftAxisTextColor =
                        AppUtils2.resolveThemeColor(chart.context, R.attr.scmTextColorTertiary)
                    leftAxisFont =
                        FontResources.getRegularTypefaceFor(chart.context)
                    xAxisTextColor =
                        AppUtils2.resolveThemeColor(chart.context, R.attr.scmTextColorTertiary)
                    xAxisFont =
                        FontResources.getRegularTypefaceFor(chart.context)
                    xAxisGridColor =
                        AppUtils2.resolveThemeColor(chart.context, R.attr.scmTilTextColor)
                    valueFont = FontResources.getRegularTypeface()
                    viewportMaxX = 3f
                    viewportMinX = 3f
                    xAxisTextSize = 12f
                    xAxisLabelCount = 12f
                    axisRangeFactor = 1.11f
                    animationDuration = 1500
                    animationEasing = Easing.b
                }
            // Runs after the apply block, so every property set above is already assigned when it
            // executes.
            configurator.apply()
        } else {
            // With no non-"0" value in the selected mode, only the no-data text stays visible.
            b.textDate.hide()
            (b.chart as CombinedChart).hide()
            (b.tvNoData as SCMTextView).show()
        }
        // This runs in both branches, so the description is also built when the chart is hidden.
        // When tags is null, let is skipped and the description becomes null.
        b.chart.contentDescription =
            recommendationParser?.tags?.let { buildSummaryText(isPower) }
    }
}
