package payments

import app.efficiency.report.RankedStringValue
import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import comparemodel.LineEntryList

/**
 * Labels of the yearly rank line: each point's month on the x axis and whole ranks on the y axis.
 */
class RankLabelFormatter(private val data: LineEntryList) : ChartValueFormatter() {

    override fun formatIndexLabel(index: Int, entry: XAxis): String =
        (data.lineData[index] as RankedStringValue).code

    override fun formatAxisLabel(value: Float, axis: AxisBase): String = value.toInt().toString()

    override fun formatCurrencyLabel(value: Float, axis: AxisBase): String = value.toInt().toString()
}
