package app.demandresponse

import app.efficiency.report.DoubleValueItem
import app.model2.ChartBarCollection
import app.ui.util.AppUtils
import app.ui.util.formatDecimal
import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis

/**
 * Labels of the goal vs saving chart: each bar is named by its item's label, amounts carry the
 * currency and [digits] decimals.
 */
class GoalValueFormatter(private val series: ChartBarCollection, private val digits: Int) : ChartValueFormatter() {

    override fun formatIndexLabel(index: Int, entry: XAxis): String {
        val bar = series.bars.getOrNull(index)
        return if (bar is DoubleValueItem) bar.label ?: "" else ""
    }

    override fun formatAxisLabel(value: Float, axis: AxisBase): String =
        AppUtils.getCurrencyFormat() + formatDecimal(digits, value.toDouble())
}
