/*
 * Turns billing chart items into one BarDataSet and adds it to a given BarData. Built from a
 * ChartBarCollection, it makes one bar per item; built from an EntryList, it makes one stacked bar
 * per group, whose height is the sum of its items and whose parts get stacking ranges. Heights
 * come from scoreOf and, unless customColors is set, colours come from rankOf. In stacked mode it
 * then walks every set in the chart data and replaces each entry's data with a GroupData shared by
 * all entries at the same x index, so later builds on the same BarData see groups instead of item
 * lists.
 */
package app.usage.chart

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.billing2.SeriesStyleResolver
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
import com.github.mikephil.charting.highlight.Range
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import java.util.ArrayList
import java.util.HashMap

class BarDataBuilder : ChartDataBuilder {
    /**
     * 0 for a ChartBarCollection source and 1 for an EntryList. buildBarData branches on it and
     * casts source to the matching type, so the two must stay paired.
     */
    private val kind: Int
    private val source: Any
    /**
     * Supplies each item's bar height via scoreOf and its colour value via rankOf; the second
     * constructor passes a SeriesStyleResolver in this role.
     */
    private val chartDataProvider: ScoreComparator

    internal constructor(source: EntryList, chartDataProvider: ScoreComparator) : super() {
        kind = 1
        this.source = source
        this.chartDataProvider = chartDataProvider
    }

    internal constructor(source: ChartBarCollection, chartDataProvider: SeriesStyleResolver) : super() {
        kind = 0
        this.source = source
        this.chartDataProvider = chartDataProvider
    }

    /** The bar colours; another name for customColors. */
    var colors: ArrayList<Int>
        get() = customColors
        set(value) { customColors = value }

    /**
     * fill, addTo and buildChartData all just run buildBarData, so each call adds one more data
     * set to chartData.
     */
    fun fill(chartData: BarData): BarDataSet = buildBarData(chartData)

    fun addTo(chartData: BarData): BarDataSet = buildBarData(chartData)


    fun buildChartData(chartData: BarData): IDataSet {
        return buildBarData(chartData)
    }

    fun buildBarData(chartData: BarData): BarDataSet {
        // xOffset is read before the build and written to chartData.k at the end of either branch.
        val chartXDataSource = xOffset
        return when (kind) {

            0 -> {
                val entries = ArrayList<BarEntry>()

                val bars = source as ChartBarCollection
                val len = bars.bars.size

                // Each item becomes an entry at x equal to its index, carrying the item itself as
                // entry data.
                for (i in 0 until len) {
                    val yVal = chartDataProvider.scoreOf(bars.bars[i])
                    val data = BarEntry(i.toFloat(), yVal, bars.bars[i])
                    data.s = true
                    entries.add(data)
                }

                val dataset = BarDataSet(entries)

                // A non-empty customColors list is used as is; otherwise each bar's colour is its
                // rankOf value, in bar order.
                if (customColors.isNotEmpty()) {
                    dataset.a = customColors
                } else {
                    // The data set's existing colours are cleared only when there are bars, so an
                    // empty collection keeps them.
                    if (bars.bars.isNotEmpty()) {
                        dataset.a.clear()
                    }
                    for (index in bars.bars.indices) {
                        val color = chartDataProvider.rankOf(bars.bars[index])
                        if (dataset.a == null) {
                            dataset.a = ArrayList()
                        }
                        dataset.a.add(color)
                    }
                }

                dataset.d = axisDependency

                dataset.k = drawValues

                valueFormatter?.let { dataset.f = it }
                dataset.e = true
                applyStyle(dataset)
                // The set goes to the chart data's b and is also appended to its i list of data
                // sets.
                chartData.b(dataset)
                chartData.i.add(dataset)

                // Width and x offset are stored on the chart data, not on the set, so the last
                // build on this BarData decides them.
                chartData.j = barWidth
                chartData.k = chartXDataSource

                dataset
            }
            else -> {
                val entries = ArrayList<BarEntry>()
                // Holds one colour per bar over all groups, in group order, so with groups of two
                // bars it is twice as long as the entry list.
                val valueLabels = ArrayList<Int>()
                val groups = source as EntryList
                val cnt = groups.entries.size
                for (i in 0 until cnt) {
                    val bars = groups.entries[i] as ChartBarCollection
                    val len = bars.bars.size
                    val vals = FloatArray(len)
                    for (j in bars.bars.indices) {
                        val value = bars.bars[j]
                        val yVal = chartDataProvider.scoreOf(value)

                        vals[j] = yVal
                        valueLabels.add(chartDataProvider.rankOf(value))
                    }
                    var drawable: Drawable? = null
                    // An icon is attached only when barIcon finds one for this group index; the
                    // lookup runs twice.
                    if (barIcon(bars, i) != null) {
                        val resources = GlobalAccess.appContext.resources
                        drawable = BitmapDrawable(resources, barIcon(bars, i))
                    }
                    // The stack's total height is the plain sum, so mixed signs cancel: parts [3,
                    // -2] give 1.
                    var total = 0.0f
                    for (value in vals) {
                        total += value
                    }
                    // The entry keeps the group's bar list as its data, which the grouping pass
                    // below reads.
                    val data = BarEntry(
                        i.toFloat(),
                        total,
                        drawable,
                        (groups.entries[i] as ChartBarCollection).bars
                    )
                    data.s = true
                    data.t = vals
                    // Splits the stack into the magnitude below zero and the sum above it; a zero
                    // part adds nothing to either.
                    var minus = 0.0f
                    var plus = 0.0f
                    for (value in vals) {
                        if (value <= 0.0f) {
                            minus += kotlin.math.abs(value)
                        } else {
                            plus += value
                        }
                    }
                    data.v = minus
                    data.w = plus
                    val stacked = data.t
                    if (stacked != null && stacked.isNotEmpty()) {
                        // Negative parts stack down from -minus, positive parts up from zero
                        data.u = arrayOfNulls<Range>(stacked.size)
                        // For parts [3, -2, 4, -1], minus is 3 and the ranges come out (0,3),
                        // (-3,-1), (3,7), (-1,0). A zero part falls in the positive branch as an
                        // empty range.
                        var posY = 0.0f
                        var negY = -minus
                        for ((index, value) in stacked.withIndex()) {
                            data.u[index] = if (value < 0) {
                                val prev = negY
                                negY -= value
                                Range(prev, negY)
                            } else {
                                val prev = posY
                                posY += value
                                Range(prev, posY)
                            }
                        }
                    }

                    entries.add(data)
                }

                val dataset = BarDataSet(entries)

                // With no custom colours, the set takes the per-bar colours gathered above.
                if (customColors.isNotEmpty()) {
                    dataset.a = customColors
                } else {
                    dataset.a = valueLabels
                }

                dataset.d = axisDependency

                dataset.k = drawValues

                valueFormatter?.let { dataset.f = it }
                dataset.e = true
                applyStyle(dataset)
                dataset.k = drawValues

                chartData.j = barWidth

                // Value text size is applied both to the whole chart data and, after adding, to
                // this set.
                chartData.l(valueTextSize)

                chartData.b(dataset)

                chartData.i.add(dataset)

                dataset.j(valueTextSize)

                // Collect the values of each x index across all data sets
                val sets = chartData.i
                // Keyed by x index. Every set in the chart data, including sets added by earlier
                // builds, feeds the same map.
                val tmpMap = HashMap<Int, GroupData>()
                for (set in sets) {
                    val buffer = set as DataSet<*>
                    for (j in 0 until buffer.p.size) {
                        val buffHold = tmpMap[j]
                        val openHigh = buffer.f(j) as BarEntry

                        // Unchecked cast: an entry's data is the item list set above, or, for a
                        // data set that an earlier build grouped, the group that already holds its
                        // items and is carried on. Null items are dropped.
                        val list = openHigh.p as? ArrayList<Scorable?> ?: ArrayList()
                        // For index j, a group already made from an earlier set in this pass takes
                        // priority, so all sets at one index share that object.
                        var group: GroupData = buffHold ?: openHigh.p as? GroupData ?: GroupData()
                        for (it in list) {
                            // stackValues is created only when the entry has at least one item.
                            if (group.stackValues == null) {
                                group.stackValues = ArrayList()
                            }
                            if (it != null) {
                                group.stackValues?.add(it)
                            }
                        }
                        val colors = legendItems
                        // Legend items wrap by index: with 2 items, index 3 gets item 1. With no
                        // items, the group has no legend item.
                        group.legendItem = if (colors.isEmpty()) null else colors[j % colors.size]
                        tmpMap[j] = group

                    }

                }

                // Each entry's data is swapped for its group only after the map is complete, since
                // the first pass still needs the item lists.
                for (set in sets) {
                    val buffer = set as DataSet<*>
                    for (j in 0 until buffer.p.size) {
                        val openHigh = buffer.f(j) as BarEntry
                        openHigh.p = tmpMap[j]
                    }
                }

                chartData.k = chartXDataSource

                dataset
            }
        }
    }
    /**
     * Returns the thumbnail of the legend item at position modulo the legend size. It returns null
     * for a negative position, icons switched off, an empty legend or a null item, and the cast
     * throws for an item that is not an ArticleItem.
     */
    fun barIcon(bars: ChartBarCollection, position: Int): Bitmap? {
        var icon: Bitmap? = null
        if (position >= 0 && bars.showIcons && legendItems.isNotEmpty()) {
            val iconObj = legendItems[position % legendItems.size]
            if (iconObj != null) icon = (iconObj as ArticleItem).thumbnail
        }
        return icon
    }
}
