/*
 * Supplies axis labels for a ChartBarCollection, reading each bar by index and casting it
 * according to kind; any case a kind does not handle falls back to ChartValueFormatter.
 */
package app.demandresponse

import app.efficiency.report.DoubleValueItem
import app.model2.ChartBarCollection
import app.model2.ValueEntry
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis

/**
 * kind selects the behaviour: 0 reads ValueEntry bars, 1 reads GoalBarData labels, and 2 formats
 * axis values as currency.
 */
class BarLabelProvider(private val data: ChartBarCollection, private val  kind: Int ) : ChartValueFormatter() {

    override fun getSecondaryLabelAt(index: Int, context: XAxis?): String {
        return when (kind) {

            0 -> {
                // Bars that are not ValueEntry, or have a null colorHex, give an empty string.
                return if (data.bars[index] is ValueEntry) {
                    (data.bars[index] as ValueEntry).colorHex ?: ""
                } else {
                    ""
                }
            }
            else -> super.getSecondaryLabelAt(index, context)
        }
    }

    override fun getLabelAt(index: Int, context: XAxis?): String {
        return when (kind) {
            // The string template turns a null label into the text "null", whereas the fallback
            // branch below uses !! and throws on a null label.
            1 -> "${(data.bars[index] as DoubleValueItem).label}"
            // Kind 0 maps a null label or a bar that is not a ValueEntry to an empty string.
            0 -> if (data.bars[index] is ValueEntry) {
                (data.bars[index] as ValueEntry).label ?: ""
            } else {
                ""
            }

            else -> (data.bars[index] as DoubleValueItem).label!!
        }
    }

    override fun g(value: Float, axis: AxisBase?): String {
        return when (kind) {
            1 -> {
                UiHelper.formatNumber(0, value.toDouble())
            }

            // Currency values drop the fraction by truncation, so 12.9 shows as the currency
            // prefix followed by 12.
            2 -> AppUtils.getCurrencyFormat() + value.toInt().toString()
            else -> super.g(value, axis)
        }
    }
}
