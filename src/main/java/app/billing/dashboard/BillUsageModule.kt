/*
 * Draws a three-bar bill comparison chart and an up/down change summary from two observed values:
 * a MapRegion of bill figures and a LatLng2 projection. Each observer stores its value and calls
 * the companion render, which merges the projection into the bill data and picks one of four
 * display states. For the chart states, render calls buildChart, which builds the bars and styles
 * the chart. buildChart then uses buildPlaceholderBars or buildBillBars for the bar labels, legend
 * texts and accessibility text. Both observers read binding, so it must be assigned before either
 * one fires.
 */
package app.billing.dashboard

import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.ComparisonItem
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import androidx.recyclerview.widget.RecyclerView
import app.demandresponse.BarLabelFormatter
import app.cache.sync.LabelHelper
import app.config.LatLng2
import app.config.MapRegion
import app.core.base.LazyProvider
import app.layout.DetailBinding
import app.model2.ChartBarCollection
import app.model2.Scorable
import app.model2.ValueEntry
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.formatMonthYearAbbrev
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.unboxDouble
import app.ui.util.unboxInt
import app.ui2.FontResources
import chartanimation.ChartAnimations
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.ChartData
import chartdata.ChartDataConfig
import com.github.mikephil.charting.data.BarEntry as ChartEntry
import chartdata.DataSetBase
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import java.util.Calendar
import kotlin.math.abs

class BillUsageModule : k3_2() {

    /**
     * Read unconditionally by render and both bar builders; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DetailBinding
    /**
     * Latest bill figures; while null, render takes its final branch and hides the chart.
     */
    private var billData: MapRegion? = null
    /**
     * Kept so a projection that arrives before the bill data is still applied once billData is
     * set, because render copies it across on every call.
     */
    private var projectionData: LatLng2? = null
    private val billObserver by LazyProvider {
        // The value is cast with as, so a null or differently typed value fails here before render
        // runs.
        ChartObserver { data ->
            billData = data as MapRegion
            render(this)
        }
    }

    private val projectionObserver by LazyProvider {
        ChartObserver { data ->
            val projection = data as LatLng2
            // Copies the amounts only when billData already exists; otherwise render applies them
            // later from projectionData.
            projection.let {
                billData?.projectedAmount = it.projectedAmount
                billData?.currentAmount = it.currentAmount
            }
            projectionData = projection
            render(this)
        }
    }

    /**
     * Read only in render: when true, dueView is hidden and the comparison list is not built.
     */
    private var dashboard = false

    companion object {
        // Shows the comparison chart or the no-data state, then the comparison text.
        fun render(moduleView: BillUsageModule) {
            // Reapplying the stored projection on every render makes the result independent of
            // which observer fired last.
            moduleView.projectionData?.let { p ->
                moduleView.billData?.let { b ->
                    b.projectedAmount = p.projectedAmount
                    b.currentAmount = p.currentAmount
                }
            }
            val binding = moduleView.binding
            binding.headerLayout.show()
            val data = moduleView.billData
            val legends = binding.rowC
            // No current amount and both comparison values at zero draws three equal grey
            // placeholder bars and the no-projection message, for example currentAmount 0.0 with
            // spanLatitude 0.0 and spanLongitude 0.0 gives buildChart(true).
            if (data != null && data.currentAmount == 0.0 && data.spanLatitude == 0.0 && data.spanLongitude == 0.0) {
                binding.dateView.text = LabelHelper.getResourceLabel(R.string.ML_CurrentlyNoProjectedData)
                binding.contentGroup.show()
                binding.rowF.show()
                binding.dateView.show()
                val footer = binding.footerView as IconTextView
                footer.hide()
                legends.hide()
                binding.referenceView.hide()
                moduleView.buildChart(true)
            } else if (data != null && (data.spanLatitude > 0.0 || data.spanLongitude > 0.0)) {
                binding.contentGroup.show()
                binding.rowF.hide()
                binding.dateView.hide()
                val footer = binding.footerView as IconTextView
                footer.hide()
                moduleView.buildChart(false)
            } else if (data != null && data.projectedAmount > 0.0) {
                binding.contentGroup.show()
                binding.rowF.hide()
                binding.dateView.hide()
                val footer = binding.footerView as IconTextView
                footer.hide()
                moduleView.buildChart(false)
            } else {
                binding.dateView.text = LabelHelper.getResourceLabel(R.string.ML_CurrentlyNoProjectedData)
                binding.contentGroup.hide()
                binding.valueView.hide()
                binding.unitView.hide()
                binding.balanceView.hide()
                binding.dateView.show()
                binding.rowF.show()
                val icon = binding.footerView as IconTextView
                icon.hide()
                legends.hide()
            }
            if (moduleView.dashboard) {
                binding.dueView.hide()
                binding.rowE.hide()
            } else {
                binding.dueView.show()
                binding.rowE.hide()
                moduleView.billData?.let { d ->
                    if (d.spanLatitude > 0.0 || d.spanLongitude > 0.0 || d.projectedAmount > 0.0) {
                        val percentageChange =
                            if (d.spanLatitude > 0.0) (d.currentAmount - d.spanLatitude) / d.spanLatitude * 100 else 0.0
                        val valueChange = d.currentAmount - d.spanLatitude
                        var text: String
                        var icon: Int
                        // A change of exactly zero falls into the down text and icon.
                        if (valueChange > 0.0) {
                            text = LabelHelper.getResourceLabel(R.string.ML_Bill_UpDown)
                                .replace("[upDownPercent]", abs(percentageChange).toInt().toString(), false)
                                .replace("[upDownAmount]", UiHelper.formatNumber(2, abs(valueChange)), false)
                            icon = R.string.scm_usage_up
                        } else {
                            text = LabelHelper.getResourceLabel(R.string.ML_Bill_Down)
                                .replace("[upDownPercent]", abs(percentageChange).toInt().toString(), false)
                                .replace("[upDownAmount]", UiHelper.formatNumber(2, abs(valueChange)), false)
                            icon = R.string.scm_usage_down
                        }
                        val vector = k3_2.m(
                            ComparisonItem(
                                text,
                                UiHelper.getString2(icon),
                            )
                        )
                        // A new registry and adapter are built on every render, with
                        // BillingDelegateAdapter registered under view type 4 to draw the single
                        // ComparisonItem.
                        val registry = ViewTypeRegistry()
                        registry.register(4, BillingDelegateAdapter(0))
                        val adapter = MixedItemAdapter(vector, registry)
                        val recyclerView = moduleView.binding.footerLeft as RecyclerView
                        recyclerView.setAdapter(adapter)
                    }
                }
            }
        }

    }


    private fun buildChart(noData: Boolean) {
        val binding = binding
        // referenceView stays visible only when SessionManager.hasNoServiceAddress returns true.
        if (!SessionManager.hasNoServiceAddress()) {
            binding.referenceView.hide()
        }
        val barEntries = ArrayList<ChartEntry>()
        if (noData) {
            // Placeholder bars all have height 10 at x 0, 1 and 2, so the no-data chart shows
            // three equal bars.
            barEntries.add(ChartEntry(0.0f, 10.0f))
            barEntries.add(ChartEntry(1.0f, 10.0f))
            barEntries.add(ChartEntry(2.0f, 10.0f))
        } else {
            val data = billData
            val zoom = data?.zoom.unboxDouble()
            // Real bars in x order are spanLatitude, zoom and spanLongitude, matching the colour
            // order and the label order from buildBillBars.
            barEntries.add(ChartEntry(0.0f, data?.spanLatitude.unboxDouble().toFloat()))
            barEntries.add(ChartEntry(1.0f, zoom.toFloat()))
            barEntries.add(ChartEntry(2.0f, data?.spanLongitude.unboxDouble().toFloat()))
        }
        binding.valueView.show()
        val data = billData
        binding.statusView.text = UiHelper.formatNumber(2, data?.projectedAmount ?: 0.0)
        val dayOfMonth = Calendar.getInstance().get(5)
        // Days remaining in the month, for example day 12 of a 30-day month gives "18 Days left";
        // Calendar field 5 is DAY_OF_MONTH.
        val daysLeft = "${Calendar.getInstance().getActualMaximum(5) - dayOfMonth} Days left"

        binding.subtitleView.apply {
            text = daysLeft
            hide()
        }
        binding.statusView.hide()
        val dataSet = BarDataSet(barEntries)
        if (noData) {
            // One colour for every placeholder bar; otherwise one colour per bar in entry order.
            dataSet.colors = k3_2.m(AppUtils2.getColor(R.color.no_data_gray))
        } else {
            dataSet.colors = k3_2.m(
                AppUtils2.getColor(R.color.color_current_),
                AppUtils2.getColor(R.color.color_last_bill),
                AppUtils2.getColor(R.color.color_last_year)
            )
        }
        val dataSets = ArrayList<DataSetBase>()
        dataSets.add(dataSet)
        val entries = if (noData) buildPlaceholderBars() else buildBillBars()
        val scorableList = ChartBarCollection(entries)
        val combinedChart = binding.contentGroup as CombinedChart
        val dpToPx = UiHelper.dpToPx(if (noData) 10 else 33)
        combinedChart.q(0f, 0f, dpToPx.toFloat())
        val dataConfig = ChartDataConfig(0)
        // Each bound starts at the opposite extreme before calcMinMax recomputes it from the data
        // sets.
        dataConfig.yMax = -Float.MAX_VALUE
        dataConfig.yMin = Float.MAX_VALUE
        dataConfig.xMax = -Float.MAX_VALUE
        dataConfig.xMin = Float.MAX_VALUE
        dataConfig.leftAxisMax = -Float.MAX_VALUE
        dataConfig.leftAxisMin = Float.MAX_VALUE
        dataConfig.rightAxisMax = -Float.MAX_VALUE
        dataConfig.rightAxisMin = Float.MAX_VALUE
        dataConfig.dataSets = dataSets
        dataConfig.calcMinMax()
        dataConfig.barWidth = 0.85f
        dataConfig.spacing = 0.0f
        // -1 is the ARGB int for opaque white.
        dataConfig.setValueTextColor(-1)
        for (dataSetBase in dataConfig.dataSets) {
            dataSetBase.drawValues = false
        }
        // This later assignment replaces the 0.85 width, just as the dp-based spacing below
        // replaces 0.0.
        dataConfig.barWidth = 0.5f
        // One formatter labels both the bar values and the x axis, and receives the noData flag so
        // it can treat placeholder bars differently.
        val labelFormatter = BarLabelFormatter(scorableList, noData)
        for (dataSetBase in dataConfig.dataSets) {
            dataSetBase.valueFormatter = labelFormatter
        }
        dataConfig.spacing = UiHelper.dpToPx(4).toFloat()
        dataConfig.setValueTextSize(10f)
        val semiboldTypeface = FontResources.getSemiboldTypeface()
        for (dataSetBase in dataConfig.dataSets) {
            dataSetBase.valueTypeface = semiboldTypeface
        }
        for (dataSetBase in dataConfig.dataSets) {
            dataSetBase.isHighlightEnabled = false
        }
        val chartData = ChartData()
        chartData.config = dataConfig
        val chartConfigurator = ChartConfigurator(combinedChart)
        chartConfigurator.setAxisLabels(enableLeft = false, enableRight = false)
        val showAxis = !noData
        chartConfigurator.setAxisEnabled(left = showAxis, right = false, x = false)
        chartConfigurator.setXAxisGridLines(showAxis)
        chartConfigurator.setLeftAxisGridLines(false)
        chartConfigurator.setRightAxisGridLines(false)
        chartConfigurator.setChartData(chartData)
        chartConfigurator.setXValueFormatter(labelFormatter)
        // X labels are turned off for the placeholder chart, matching the hidden left axis and
        // grid.
        labelFormatter.enabled = showAxis
        chartConfigurator.setXAxisTextColor(AppUtils2.getTextColorPrimary(combinedChart.context))
        chartConfigurator.setXLabelTypeface(FontResources.getSemiboldTypeface())
        chartConfigurator.setXAxisGridColor(AppUtils2.getTextColorPrimary(combinedChart.context))
        chartConfigurator.setXValueTypeface(FontResources.getSemiboldTypeface())
        chartConfigurator.setXAxisLabelCount(10f)
        chartConfigurator.setXAxisTextSize(10f)
        // Both viewport limits are 3.0, matching the three bars.
        chartConfigurator.viewportMaxX = 3.0f
        chartConfigurator.viewportMinX = 3.0f
        val defaultEasing = ChartAnimations.getDefaultEasing()
        chartConfigurator.setAnimateDuration(1500)
        chartConfigurator.setAnimateEasing(defaultEasing)
        chartConfigurator.apply()
        val resourceLabel = LabelHelper.getResourceLabel(R.string.ML_Values_on_graph_are)
        // The bars are built a second time only for the content description; this also rewrites
        // the legend texts with the same values.
        val bars = if (noData) buildPlaceholderBars() else buildBillBars()
        val sb = StringBuilder()
        for (scorable in bars) {
            // The cast holds because both builders add only ValueEntry items.
            val entry = scorable as ValueEntry
            sb.append(scorable.value).append(" ").append(entry.colorHex).append(". ")
        }
        combinedChart.contentDescription = "$resourceLabel$sb"
    }

    /**
     * Three grey placeholder entries of value 10: current month, previous month and the same month
     * last year. Calendar fields 2 and 1 are MONTH (zero-based) and YEAR.
     */
    private fun buildPlaceholderBars(): ArrayList<Scorable> {
        val list = ArrayList<Scorable>()
        val month = Calendar.getInstance().get(2)
        val year = Calendar.getInstance().get(1)
        val resourceLabel = LabelHelper.getResourceLabel(R.string.ML_Last_usage)
        val monthLabel = formatMonthYearAbbrev(year, month)
        val lastEntry = ValueEntry(10.0, resourceLabel, monthLabel)
        val binding = binding
        binding.valueView.text = resourceLabel
        // position holds the bar's colour int here, not an index.
        lastEntry.position = AppUtils2.getColor(R.color.no_data_gray)
        val beforeLastLabel = LabelHelper.getResourceLabel(R.string.ML_Before_Last_usage)
        val beforeLastEntry = ValueEntry(
            10.0, beforeLastLabel, formatMonthYearAbbrev(
                year,
                month - 1
            )
        )
        binding.unitView.text = beforeLastLabel
        beforeLastEntry.position = AppUtils2.getColor(R.color.no_data_gray)
        val lastYearLabel = LabelHelper.getResourceLabel(R.string.ML_Last_Year_usage)
        val lastYearEntry = ValueEntry(
            10.0, lastYearLabel, formatMonthYearAbbrev(
                year - 1,
                month
            )
        )
        binding.balanceView.text = LabelHelper.getResourceLabel(R.string.ML_Last_Year_usage)
        lastYearEntry.position = AppUtils2.getColor(R.color.no_data_gray)
        // Order must match the bar x positions 0, 1 and 2.
        list.add(lastEntry)
        binding.valueView.show()
        list.add(beforeLastEntry)
        list.add(lastYearEntry)
        return list
    }

    /**
     * Real entries for the three bars, also setting the legend texts. Each month label uses a
     * stored 1-based month and a year from the data, falling back to the current calendar when the
     * stored month is 0.
     */
    private fun buildBillBars(): ArrayList<Scorable> {
        val list = ArrayList<Scorable>()
        val month = Calendar.getInstance().get(2)
        val year = Calendar.getInstance().get(1)
        val resourceLabel = LabelHelper.getResourceLabel(R.string.ML_Last_usage)
        val data = billData
        val valueLeft = data?.spanLatitude.unboxDouble()
        val valueTop = data?.width.unboxInt()
        val topYear = data?.height ?: year
        // width is treated as a 1-based month, so 3 is passed as month index 2; a width of 0 uses
        // the current month, and a null height uses the current year.
        val bottomLeftText = if (valueTop == 0)
            formatMonthYearAbbrev(topYear, month)
        else
            formatMonthYearAbbrev(topYear, valueTop - 1)

        val home = ValueEntry(valueLeft, resourceLabel, bottomLeftText)
        val binding = binding
        binding.valueView.text = resourceLabel
        home.position = AppUtils2.getColor(R.color.color_current_)
        val beforeLastLabel = LabelHelper.getResourceLabel(R.string.ML_Before_Last_usage)
        val beforePrimary = data?.zoom.unboxDouble()
        val beforeTop = data?.padding.unboxInt()
        val beforeYear = data?.margin ?: year
        // The second bar's fallback is the previous month, with padding and margin supplying its
        // stored month and year.
        val beforeBottomText = if (beforeTop == 0)
            formatMonthYearAbbrev(beforeYear, month - 1)
        else
            formatMonthYearAbbrev(beforeYear, beforeTop - 1)
        val beforeLastEntry = ValueEntry(beforePrimary, beforeLastLabel, beforeBottomText)
        binding.unitView.text = beforeLastLabel
        beforeLastEntry.position = AppUtils2.getColor(R.color.color_last_bill)
        val valueRight = data?.spanLongitude
        val lastYearLabel = LabelHelper.getResourceLabel(R.string.ML_Last_Year_usage)

        val lastYearPrimary =
            if (data?.left == 0)
                formatMonthYearAbbrev(year - 1, month)
            else {
                formatMonthYearAbbrev(
                    data?.top.unboxInt(),
                    data?.left.unboxInt() - 1
                )
            }
        val lastYear = ValueEntry(
            valueRight ?: 0.0,
            lastYearLabel,
            lastYearPrimary,
        )
        binding.balanceView.text = LabelHelper.getResourceLabel(R.string.ML_Last_Year_usage)

        lastYear.position = AppUtils2.getColor(R.color.color_last_year)
        // Order must match the bar x positions and the colour list in buildChart.
        list.add(home)
        binding.valueView.show()
        list.add(beforeLastEntry)
        list.add(lastYear)
        return list
    }

}
