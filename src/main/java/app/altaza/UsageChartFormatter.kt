/*
 * Formats chart labels for the usage overview, reading the owner fragment's unit, filter and rate
 * list each time a label is drawn. Type 0 formats usage values. Any other type puts a currency
 * prefix on axis values, and type 1 also uses rate labels for index positions.
 */
package app.altaza

import app.usage.chart.ChartValueFormatter
import app.ui.util.AppUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import app.ui.util.formatFloat

class UsageChartFormatter(
    private val view: UsageOverviewFragment,
    private val type: Int
) : ChartValueFormatter() {

    override fun formatAxisLabel(value: Float, axis: AxisBase): String {
        return when (type) {
            0 -> {
                val unit = view.unitLabel
                // Two decimals are shown when the axis check holds or the periodicity is "MI" or
                // "H"; otherwise the value is cut to an integer, so 12.9 shows as "12" and -3.7 as
                // "-3".
                val display =
                    (axis?.D ?: 0f) < (axis?.s ?: 0) ||
                            view.usageFilterData.config().periodicity == "MI" ||
                            view.usageFilterData.config().periodicity == "H"
                // A currency unit gets the bare number; any other unit gets the number plus a
                // trailing space, without the unit itself.
                if (unit == AppUtils.getCurrencyFormat()) {
                    if (display) formatFloat(2, value) else value.toInt().toString()
                } else {
                    (if (display) formatFloat(
                        2,
                        value
                    ) else value.toInt().toString()) + " "
                }
            }

            else -> AppUtils.getCurrencyFormat() + formatFloat(2, value)
        }
    }

    override fun formatCurrencyLabel(value: Float, axis: AxisBase): String {
        return when (type) {
            // defaultMode 1 labels values in kW; any other mode labels them in HCF.
            0 -> if (view.defaultMode == 1) formatFloat(
                2,
                value
            ) + " kW" else formatFloat(2, value) + " HCF"
            else -> super.formatCurrencyLabel(value, axis)
        }
    }

    override fun formatIndexLabel(index: Int, context: XAxis): String {
        return when (type) {
            1 -> if (view.filteredUsageRates.isEmpty()) "" else {
                val list = view.filteredUsageRates
                // The modulo wraps indexes past the end: index 5 with 3 rates shows the label of
                // rate 2.
                list[index % list.size].label
            }

            else -> super.formatIndexLabel(index, context)
        }
    }
}
