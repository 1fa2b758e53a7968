/*
 * Turns bar entries and axis indices into label strings, with the integer mode fixed at
 * construction choosing the source in every method. Entry-based methods read either the items
 * list, indexed by the entry's x value, or the WeatherData inside the entry's SCMGraphData.
 * Index-based methods read a bar inside the EntryList and return an empty string when that bar has
 * another type. Modes without their own branch defer to ChartValueFormatter.
 */
package app.altaza

import app.model2.ChartBarCollection
import app.model2.CompareBarData
import app.model2.ColorValueEntry
import app.model2.ValueEntry
import app.model2.WeatherData
import app.params.CommonUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.components.XAxis
import app.drawable.EntryList
import app.usage.chart.ChartValueFormatter
import app.usage.chart.SCMGraphData

class ChartLabelFormatter : ChartValueFormatter {

    /**
     * Only 0 to 3 have dedicated branches; any other value goes to the last case of each when.
     */
    private var mode: Int = 0

    private var data: EntryList? = null
    private var items: List<*>? = null

    constructor(
        mode: Int
    ) : super() {
        this.mode = mode
    }

    /**
     * Fixes mode at 1 but leaves items null, so b returns an empty label for instances built this
     * way.
     */
    constructor(
        data: EntryList
    ) : this(
        mode = 1) {
        this.data = data
    }

    constructor(
        mItems: List<*>?,
        mData: EntryList?,
        mode: Int
    ) : this(mode = mode) {
        this.items = mItems
        this.data = mData
    }

    override fun b(entry: BarEntry): String {

        when (mode) {
            0 -> {
                // The x value wraps onto the items list: with five items, x = 7 reads item 2; x =
                // -1, an empty list or an item that is not WeatherData gives an empty label.
                val value = entry.x.toInt()
                var label = ""
                if(value != -1 && !items.isNullOrEmpty()) {
                    label = ((items?.get(value % items!!.size)) as? WeatherData)
                        ?.articleSubtitle
                        ?: ""
                }
                return label
            }
            1 -> {
                var value = entry.x.toInt()
                var label = ""
                if (!(value == -1 || items.isNullOrEmpty())) {
                    value %= items!!.size
                    label = ((items?.get(value)) as? WeatherData)?.articleSubtitle ?: ""
                }
                return label
            }
            2 -> {

                // The label comes from the entry's own payload rather than the items list, with
                // the Fahrenheit unit appended; the casts throw if the payload is not an
                // SCMGraphData holding WeatherData.
                return CommonUtils.concat2(((entry.data as SCMGraphData).item as WeatherData).articleSubtitle, "℉")
            }
            else -> {
                return CommonUtils.concat2(
                    ((entry.data as SCMGraphData).item as WeatherData).articleSubtitle,
                    "℉"
                )
            }
        }
    }

    override fun c(value: Float, entry: BarEntry): String {
        return when (mode) {
            0 -> {
                ""
            }
            1 -> {
                ""
            }
            3 -> {
                return CommonUtils.concat2(((entry.data as SCMGraphData).item as WeatherData).articleSubtitle, "℉")
            }
            else -> {
                super.c(value, entry)
            }
        }
    }

    override fun f(index: Int, labelContext: XAxis): String {
        return when (mode) {
            0 -> {
                var endLabel = ""
                // Only the first collection in data is consulted, with index selecting the bar; an
                // index past the bar list throws instead of giving "".
                if (data != null && (data!!.entries[0] as ChartBarCollection).bars[index] is CompareBarData) {
                    endLabel = ((data!!.entries[0] as ChartBarCollection).bars[index]
                            as CompareBarData).endLabel
                }
                endLabel
            }
            1 -> {
                var kind = ""
                if (data != null && (data!!.entries[0] as ChartBarCollection).bars[index] is ColorValueEntry) {
                    kind = ((data!!.entries[0] as ChartBarCollection).bars[index] as ColorValueEntry).kind
                }
                kind
            }
            3 -> {
                super.f(index, labelContext)
            }
            else -> {
                super.f(index, labelContext)
            }
        }
    }

    override fun formatIndexLabel(index: Int, labelContext: XAxis): String {
        return when (mode) {
            0 -> {
                var startLabel = ""
                // Pairs with f in mode 0: this returns the bar's startLabel where f returns its
                // endLabel.
                if (data != null && (data!!.entries[0] as ChartBarCollection).bars[index] is CompareBarData) {
                    startLabel = ((data!!.entries[0] as ChartBarCollection).bars[index]
                            as CompareBarData).startLabel
                }
                startLabel
            }
            1 -> {
                var unit = ""
                if (data != null && (data!!.entries[0] as ChartBarCollection).bars[index] is ColorValueEntry) {
                    unit = ((data!!.entries[0] as ChartBarCollection).bars[index]
                            as ColorValueEntry).unit
                }
                unit
            }
            // This mode requires data to be set and the bar to be ValueEntry with a colour.
            2 -> {
                return ((data!!.entries[0] as ChartBarCollection).bars[index] as ValueEntry).colorHex!!
            }
            else -> {
                // Unlike mode 2, index here selects the collection, and the first bar of that
                // collection supplies the colour.
                return ((data!!.entries[index] as ChartBarCollection).bars[0] as ValueEntry).colorHex!!
            }
        }
    }
}
