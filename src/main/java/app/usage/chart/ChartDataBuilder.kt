package app.usage.chart

import android.graphics.Color
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Settings shared by the bar data builders; each builder copies them onto the data sets it makes.
 */
open class ChartDataBuilder {
    var customColors: ArrayList<Int> = ArrayList()
    var legendItems: List<Any?> = ArrayList()
    var valueFormatter: ValueFormatter? = null
    var drawValues = true
    var highlightEnabled = true
    var roundBars = false
    var barMode = 0
    var fillAlpha = 1f
    var axisDependency = 1
    var barWidth = 0.85f
    var valueTextSize = 10f
    var xOffset = 0f
    var groupCount = 1

    var highlightColor = Color.rgb(255, 187, 115)

    // Another name callers use for axisDependency.
    var axisSide: Int
        get() = axisDependency
        set(value) { axisDependency = value }

    // Another name callers use for barMode.
    var barStyle: Int
        get() = barMode
        set(value) { barMode = value }

    // Another name callers use for highlightColor.
    var barColor: Int
        get() = highlightColor
        set(value) { highlightColor = value }

    // Another name callers use for drawValues.
    var showValues: Boolean
        get() = drawValues
        set(value) { drawValues = value }

    /**
     * The legend items are the weather days whose icons the bars carry.
     */
    fun setWeatherData(items: List<Any?>?) {
        legendItems = items ?: ArrayList()
    }

    fun applyStyle(dataset: DataSet<*>) {
        dataset.e = highlightEnabled
        dataset.j(valueTextSize)
    }
}
