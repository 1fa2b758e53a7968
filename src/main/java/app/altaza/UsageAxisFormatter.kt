package app.altaza

import app.usage.chart.ChartValueFormatter
import app.billing.ChartEntry
import chartview.LabelContext
import app.drawable.EntryList
import app.model2.PeriodState
import model.UsageBarData

/**
 * Supplies x-axis index labels for the usage chart. Value and bar labels are always empty.
 */
class UsageAxisFormatter  : ChartValueFormatter() {
    var graphData: EntryList? = null
    /**
     * Must be set before any label method is called, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var usageFilterData: PeriodState
    override fun getFormattedValue(value: Float, entry: ChartEntry?): String {
        return ""
    }

    override fun getBarLabel(entry: ChartEntry?): String {
        return ""
    }

    /**
     * Every branch returns an empty string, so axis labels are always blank.
     */
    override fun getAxisLabel(index: Int, context: LabelContext?): String {
        if (usageFilterData.settings().isGrouped) {
            // In grouped mode the index selects a bar within the first collection. graphData must
            // be non-null and hold at least one entry.
            val firstBarCollection = graphData!!.entries[0]
            return if (index >= firstBarCollection.bars.size) "" else if (firstBarCollection.bars[index] !is UsageBarData) "" else if (usageFilterData.settings().interval == "D") "" else ""
        }
        val barCollection = graphData?.entries
        return if (barCollection == null || index >= barCollection.size) "" else if (barCollection[index].bars[0] is UsageBarData) {
            if (usageFilterData.settings().interval == "D") "" else ""
        } else ""
    }

    /**
     * Grouped mode labels by bar position in the first collection. Otherwise the index selects a
     * collection and its first bar gives the label. Both intervals use primaryLabel.
     */
    override fun getIndexLabel(index: Int, context: LabelContext?): String {
        var modes = ""
        if (usageFilterData.settings().isGrouped) {
            val firstBarCollection = graphData!!.entries[0]
            // An index past the bars, or a bar that is not UsageBarData, gives "".
            modes = if (index >= firstBarCollection.bars.size) "" else if (graphData?.entries?.get(0)?.bars?.get(index) !is UsageBarData) "" else if (usageFilterData.settings().interval == "D") (graphData?.entries?.get(0)?.bars?.get(index) as UsageBarData).primaryLabel else (graphData?.entries?.get(0)?.bars?.get(index) as UsageBarData).primaryLabel
            return modes
        }
        // A null graphData or an out-of-range index gives "".
        graphData?.entries?.let {
            modes = if (index >= it.size) "" else if (graphData?.entries?.get(index)?.bars?.get(0) is UsageBarData) {
                if (usageFilterData.settings().interval == "D") {
                    (graphData?.entries?.get(index)?.bars?.get(0) as UsageBarData).primaryLabel
                } else (graphData?.entries?.get(index)?.bars?.get(0) as UsageBarData).primaryLabel
            } else ""
        }
        return modes
    }
}
