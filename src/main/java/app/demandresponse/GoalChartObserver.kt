/*
 * Observer whose handling of each incoming value depends on source. Source 0 receives an
 * ItemGroup: it writes saving and target back onto the GoalVsSavingFragment, toggles which views
 * are visible and builds and configures the combined bar chart. It then adds the legends and the
 * covered period. Any other source receives an ErrorDetails and reports it in a dialog. Both paths
 * dismiss the progress indicator, and the success path relies on the fragment's binding still
 * being attached.
 */
package app.demandresponse

import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.scm.application.widget.SCMTextView
import java.text.SimpleDateFormat
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.pelnelio.intellismart.mgvcl.R
import app.chartanim.Easings
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import app.usage.chart.BarDataBuilder
import app.usage.chart.EfficiencyMarkerView
import app.model2.ChartBarCollection
import app.efficiency.report.ItemGroup
import api.base.ErrorDetails
import app.ui2.FontResources
import app.graph.GraphViewBinder
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.ui.util.currentLocale
import app.ui.util.formatWithPattern
import app.ui.util.parseDate
import app.ui.util.UiHelper
import app.ui.util.formatDecimal
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import java.util.Calendar
import javax.net.ssl.HttpsURLConnection

class GoalChartObserver(
        val fragment: GoalVsSavingFragment,
        val source: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (source) {
            0 -> {
                // The value is cast without a check, so an object of another type arriving on this
                // source throws ClassCastException.
                val items = value as ItemGroup
                AppUtils2.dismissProgress()
                // Saving changes only when the header label is non-empty. An unparsable label
                // becomes 0.0, while an empty label keeps the previous saving.
                if (!TextUtils.isEmpty(items.header?.label)) {
                    fragment.saving = items.header?.label.parseDoubleOrDefault(0.0)
                }
                // Target is reset and then summed over every entry with a non-empty targetAmount,
                // e.g. "100" and "250.5" give 350.5; unparsable amounts add 0.0.
                fragment.target = 0.0
                val entries = items.entries
                if (entries != null) {
                    for (entry in entries) {
                        if (!TextUtils.isEmpty(entry.targetAmount)) {
                            fragment.target = entry.targetAmount.parseDoubleOrDefault(0.0) + fragment.target
                        }
                    }
                }
                if (fragment.saving >= 0.0) {
                    // comparison result is not used
                    fragment.target.compareTo(0.0)
                }
                val b = fragment.binding!!
                // && binds tighter than ||, so the chart shows when there are entries or when
                // saving is non-zero. Otherwise it becomes INVISIBLE, keeping its space while the
                // no-data text appears.
                if (entries != null && entries.isNotEmpty() || fragment.saving != 0.0) {
                    b.tvNoGoalData.hide()
                    b.tvAnnualVsActual.show()
                    b.tvPeriod.show()
                    b.goalYearChart.show()
                    b.layLegends.show()
                } else {
                    b.tvAnnualVsActual.hide()
                    b.tvPeriod.hide()
                    b.layLegends.hide()
                    b.tvNoGoalData.show()
                    b.goalYearChart.visibility = View.INVISIBLE
                }

                // The bars are wrapped in one ChartBarCollection that is passed to both the
                // formatter and the data-set builder.
                val bars = fragment.buildChartEntries()
                val series = ChartBarCollection(bars)
                (b.goalYearChart as CombinedChart).q(150.0f, 0.0f, UiHelper.dpToPx(40))
                val barData = BarData()
                barData.setValueTypeface(AppUtils2.getChartTypeface(fragment.requireActivity()))
                // One GoalValueFormatter instance serves the data set and both axes, so setting
                // enabled on it below changes the object used in every one of those places.
                val formatter = GoalValueFormatter(series, 2)
                val dataSetBuilder = BarDataBuilder(series, fragment.dataSetLabel)
                dataSetBuilder.valueFormatter = formatter
                dataSetBuilder.drawValues = false
                dataSetBuilder.barStyle = 1
                dataSetBuilder.barColor = AppUtils2.getPrimaryColor(b.goalYearChart.context)
                // result is not used
                FontResources.getRegularTypeface()
                dataSetBuilder.barWidth = 0.5f
                dataSetBuilder.addTo(barData)
                val combinedData = CombinedData()
                combinedData.setBarData(barData)

                val chartBuilder = ChartConfigurator(b.goalYearChart)
                chartBuilder.setScaling(true, false)
                chartBuilder.setAxisEnabled(true, true, false)
                chartBuilder.drawXAxis = true
                chartBuilder.drawYAxis = true
                chartBuilder.drawLegend = false
                chartBuilder.combinedData = combinedData
                chartBuilder.xValueFormatter = formatter
                formatter.enabled = false
                chartBuilder.yValueFormatter = formatter
                chartBuilder.xAxisTextColor = AppUtils2.getAttrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                chartBuilder.xAxisTypeface = FontResources.getRegularTypefaceFor(b.goalYearChart.context)
                chartBuilder.yAxisTextColor = AppUtils2.getAttrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                chartBuilder.yAxisTypeface = FontResources.getRegularTypeface()
                chartBuilder.legendTextColor = AppUtils2.getAttrColor(fragment.requireActivity(), R.attr.scmTilTextColor)
                chartBuilder.legendTypeface = FontResources.getSemiboldTypeface()
                chartBuilder.textSize = 12.0f
                chartBuilder.maxValueFactor = 1.15f
                chartBuilder.animationDuration = 1500
                chartBuilder.animationEasing = Easings.standard
                // The marker view inflates the annual goal marker layout and is tied to this
                // chart.
                chartBuilder.markerView = EfficiencyMarkerView(
                        fragment.requireContext(),
                        R.layout.annual_goal_marker_view,
                        b.goalYearChart,
                        GraphViewBinder(0)
                )
                chartBuilder.build()

                // The accessibility description starts from a localized prefix and appends each
                // bar's label and value. For example, prefix P with bars (A, 10.0) and (B, 5.0)
                // gives "P  A, 10.0    B, 5.0  ".
                var description = fragment.getLocalizedString(R.string.ML_Values_on_graph_are)
                for (bar in fragment.buildChartEntries()) {
                    val goalBar = bar
                    val barValue = bar.value
                    description = "$description  ${goalBar.label}, $barValue  "
                }
                b.goalYearChart.contentDescription = description

                // The saving legend is always added, with two decimals after the currency prefix.
                // The target legend is added only when target is at least saving: target 500 and
                // saving 320 add both, while target 200 and saving 320 add only the saving.
                val savingText = "${fragment.getLocalizedString(R.string.ML_BudgetBill_Saving)} ${AppUtils.getCurrencyFormat()}${formatDecimal(2, fragment.saving)}"
                fragment.addLegend(AppUtils2.getColor(R.color.previous_year_usage), savingText)
                if ((fragment.target - fragment.saving) >= 0.0) {
                    val targetText = "${fragment.getLocalizedString(R.string.ML_BILLING_Label_Target)} ${AppUtils.getCurrencyFormat()}${formatDecimal(2, fragment.target)}"
                    fragment.addLegend(AppUtils2.getColor(R.color.previous_usage), targetText)
                }

                val header = items.header
                if (header != null) {
                    val startDate = header.startDate
                    if (startDate != null && startDate.isValidText()) {
                        // The start date is parsed with millisecond precision and moved forward 11
                        // months, so the label spans twelve months inclusive, such as month 1 to
                        // month 12, joined by the localized "to" word in lowercase.
                        val fromDate = parseDate(startDate, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", currentLocale()))
                        val calendar = Calendar.getInstance()
                        calendar.time = fromDate
                        calendar.add(Calendar.MONTH, 11)
                        val toDate = calendar.time
                        (b.tvPeriod as SCMTextView).text = "%s %s %s".format(
                                formatWithPattern("MMM yyyy", fromDate),
                                fragment.getLocalizedString(R.string.Usage_Lbl_To).lowercase(),
                                formatWithPattern("MMM yyyy", toDate)
                        )
                    }
                }
            }
            else -> {
                (value as ErrorDetails).run {
                    AppUtils2.dismissProgress()
                    // HTTP 401 opens the session-expired dialog; any other status shows the
                    // error's message in a plain alert.
                    when (statusCode) {
                        HttpsURLConnection.HTTP_UNAUTHORIZED -> AlertDialogHelper.showSessionExpiredDialog(fragment.requireActivity())
                        else -> AlertDialogHelper.showAlertDialog(message, fragment.requireActivity())
                    }
                }
            }
        }
    }
}
