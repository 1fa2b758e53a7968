/*
 * Makes one BarDataSet per group in groupBars, with each group's bars side by side at x equal to
 * their position in the group, and adds every set to the given BarData. It then gives all entries
 * at the same x index, across every set in the chart data, one shared GroupData holding their
 * Scorable items and a legend item. Finally it stores on the chart data a bar width and bar space
 * scaled by the group count. reset restores the spacing fields, and the several property names map
 * onto the same inherited fields.
 */
package app.usage.chart

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.pelnelio.scm.application.GlobalAccess
import app.drawable.EntryList
import app.model2.ArticleItem
import app.model2.ChartBarCollection
import app.model2.Scorable
import app.model2.ScoreComparator
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.ArrayList
import java.util.HashMap

class GroupedBarDataBuilder internal constructor(
    private val groupBars: EntryList,
    private val chartDataProvider: ScoreComparator
) : ChartDataBuilder() {

    /**
     * Defaults that reset restores. buildChartData scales barSpace and groupBarWidth into locals
     * but passes groupSpace unscaled.
     */
    private var groupSpace = 0.3f
    private var barSpace = 0.1f
    private var groupBarWidth = 0.6f

    /**
     * Bars of a group stand side by side; the flag is kept for callers and no stacking is drawn.
     */
    var isStacked = false

    // Other names callers use for the inherited valueFormatter and groupCount.
    var labelFormatter: ValueFormatter?
        get() = valueFormatter
        set(value) { valueFormatter = value }
    var barsPerGroup: Int
        get() = groupCount
        set(value) { groupCount = value }
    var xValueFormatter: ValueFormatter?
        get() = valueFormatter
        set(value) { valueFormatter = value }
    var totalGroups: Int
        get() = groupCount
        set(value) { groupCount = value }
    var groupSize: Int
        get() = groupCount
        set(value) { groupCount = value }
    /** Grouped is the side-by-side mode, the opposite of isStacked. */
    var isGrouped: Boolean
        get() = !isStacked
        set(value) { isStacked = !value }

    /**
     * Returns this builder after restoring the spacing and width defaults.
     */
    fun prepare(): GroupedBarDataBuilder = reset()

    fun fill(chartData: BarData): IDataSet? = buildChartData(chartData)




    /**
     * Always returns null; the built sets are reachable only through chartData.
     */
    fun buildChartData(chartData: BarData): IDataSet? {
        val barList = groupBars
        // Both values are divided by the group count into locals; the fields keep their values. For 3
        // groups barSpace becomes about 0.033 and groupBarWidth 0.2. With no groups the count is
        // taken as 1.
        val groups = barList.entries.size.coerceAtLeast(1).toFloat()
        val scaledBarSpace = barSpace / groups
        val scaledBarWidth = groupBarWidth.div(groups)

        for (i in groupBars.entries.indices) {
            val valueLabels = ArrayList<Int>()
            val bars = groupBars.entries[i] as ChartBarCollection
            val entryList = ArrayList<BarEntry>()
            for (j in bars.bars.indices) {
                val score = bars.bars[j]
                valueLabels.add(this.chartDataProvider.rankOf(score))

                val yVal = this.chartDataProvider.scoreOf(bars.bars[j])

                var drawable: Drawable? = null
                // Icons are attached only to the first group's entries.
                if (i == 0 && barIcon(bars, j) != null) {
                    val resources = GlobalAccess.appContext.resources
                    drawable = BitmapDrawable(resources, barIcon(bars, j))
                }

                val data =
                    BarEntry(j.toFloat(), yVal, drawable, bars.bars[j])
                data.s = true
                entryList.add(data)
            }

            val dataset = BarDataSet(entryList)
            // The set's l flag follows the group's showIcons.
            dataset.l = bars.showIcons
            // With no custom colours, each bar's rankOf value is its colour, in bar order.
            if (customColors.isNotEmpty()) {
                dataset.a = customColors
            } else {
                dataset.a = valueLabels
            }

            dataset.d = axisDependency

            // Values are drawn only when both the builder and this group allow them.
            dataset.k = drawValues && bars.showValues

            valueFormatter?.let { dataset.f = it }
            dataset.e = true
            applyStyle(dataset)
            dataset.j(valueTextSize)
            chartData.b(dataset)
            chartData.i.add(dataset)
        }

        // Collect the values of each x index across all data sets
        val sets = chartData.i
        // With 2 groups of 3 bars, the map ends with keys 0 to 2, each group holding that index's
        // item from both sets.
        val tmpMap = HashMap<Int, GroupData>()
        for (set in sets) {
            val buffer = set as DataSet<*>
            for (j in 0 until buffer.p.size) {
                val buffHold = tmpMap[j]
                val openHigh = buffer.f(j) as BarEntry

                val data = openHigh.p
                val list = data as? Scorable

                var group: GroupData = buffHold ?: GroupData()
                if (group.groupValues == null) {
                    group.groupValues = ArrayList()
                }
                // Entry data that is not a Scorable adds nothing, but the entry still shares the
                // group.
                if (list != null) {
                    group.groupValues?.add(list)
                }
                val colors = legendItems
                group.legendItem = if (colors.isEmpty()) null else colors[j % colors.size]
                tmpMap[j] = group
            }
        }

        // The swap waits until every set has been read, since the first pass needs each entry's
        // original item.
        for (set in sets) {
            val buffer = set as DataSet<*>
            for (j in 0 until buffer.p.size) {
                val openHigh = buffer.f(j) as BarEntry
                val data = tmpMap[j]
                openHigh.p = data
            }
        }

        chartData.j = scaledBarWidth
        // The first argument is fixed at -0.5, and only barSpace is the scaled value.
        chartData.n(-0.5f, groupSpace, scaledBarSpace)

        chartData.k = xOffset
        val iterator = chartData.i.iterator()

        // Marks every set in the chart data with e, including sets from earlier builds.
        while (iterator.hasNext()) {
            (iterator.next() as DataSet<*>).e = true
        }

        return null
    }

    fun buildBarData(chartData: BarData): IDataSet? = buildChartData(chartData)

    /**
     * Same lookup as in BarDataBuilder: the legend item at position modulo the legend size, or
     * null when position is negative, icons are off, the legend is empty or the item is null.
     */
    fun barIcon(bars: ChartBarCollection, position: Int): Bitmap? {
        var icon: Bitmap? = null
        if (position >= 0 && bars.showIcons && legendItems.isNotEmpty()) {
            val iconObj = legendItems[position % legendItems.size]
            if (iconObj != null) icon = (iconObj as ArticleItem).thumbnail
        }
        return icon
    }

    /**
     * Also sets the inherited barWidth to 0.6; isStacked and groupCount stay as they are.
     */
    fun reset(): GroupedBarDataBuilder {
        groupSpace = 0.3f
        barSpace = 0.1f
        groupBarWidth = 0.6f
        barWidth = 0.6f
        return this
    }
}
