/*
 * Supplies axis label text for a usage bar chart, reading the labels from the bars held in
 * graphData. c and b return empty strings, and the labels come from formatIndexLabel. In grouped
 * mode the index picks a bar inside the first collection; otherwise it picks a collection and that
 * collection's first bar is used. usageFilterData's settings decide the mode, so it must be
 * assigned before any label is requested, and grouped mode also needs graphData to be set.
 */
package app.altaza

import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.components.XAxis
import app.drawable.EntryList
import app.model2.ChartBarCollection
import app.model2.PeriodState
import app.model2.UsageBar

class UsageAxisFormatter  : ChartValueFormatter() {
    /**
     * Read on every label call. If it is null, non-grouped labels are empty, but grouped mode
     * dereferences it with !! and throws.
     */
    var graphData: EntryList? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before f or formatIndexLabel runs.
     */
    lateinit var usageFilterData: PeriodState
    override fun c(value: Float, entry: BarEntry): String {
        return ""
    }

    override fun b(entry: BarEntry): String {
        return ""
    }

    override fun f(index: Int, context: XAxis): String {
        if (usageFilterData.settings().isGrouped) {
            val firstBarCollection = graphData!!.entries[0] as ChartBarCollection
            return if (index >= firstBarCollection.bars.size) "" else if (firstBarCollection.bars[index] !is UsageBar) "" else if (usageFilterData.settings().interval == "D") "" else ""
        }
        val barCollection = graphData?.entries
        return if (barCollection == null || index >= barCollection.size) "" else if ((barCollection[index] as ChartBarCollection).bars[0] is UsageBar) {
            if (usageFilterData.settings().interval == "D") "" else ""
        } else ""
    }

    /**
     * Example for grouped mode: if the first collection holds UsageBars labelled "Jan" and "Feb",
     * index 1 gives "Feb" and index 2 gives "". In non-grouped mode, entries[index] is chosen and
     * its first bar's primaryLabel is returned.
     */
    override fun formatIndexLabel(index: Int, context: XAxis): String {
        var modes = ""
        if (usageFilterData.settings().isGrouped) {
            val firstBarCollection = graphData!!.entries[0] as ChartBarCollection
            // An index past the bars, or a bar that is not UsageBar, gives "".
            modes = if (index >= firstBarCollection.bars.size) "" else if ((graphData?.entries?.get(0) as? ChartBarCollection)?.bars?.get(index) !is UsageBar) "" else if (usageFilterData.settings().interval == "D") ((graphData?.entries?.get(0) as? ChartBarCollection)?.bars?.get(index) as UsageBar).primaryLabel else ((graphData?.entries?.get(0) as? ChartBarCollection)?.bars?.get(index) as UsageBar).primaryLabel
            return modes
        }
        // If graphData is null, this block is skipped and "" is returned. An entry that is not a
        // ChartBarCollection makes the as? chain null, which is not a UsageBar, so it also yields
        // "". A collection with no bars makes get(0) throw.
        graphData?.entries?.let {
            modes = if (index >= it.size) "" else if ((graphData?.entries?.get(index) as? ChartBarCollection)?.bars?.get(0) is UsageBar) {
                if (usageFilterData.settings().interval == "D") {
                    ((graphData?.entries?.get(index) as? ChartBarCollection)?.bars?.get(0) as UsageBar).primaryLabel
                } else ((graphData?.entries?.get(index) as? ChartBarCollection)?.bars?.get(0) as UsageBar).primaryLabel
            } else ""
        }
        return modes
    }
}
