/*
 * Collects settings for a CombinedChart in mutable fields and writes them into the chart in one
 * pass. Callers set fields, often through alias properties that read and write the same backing
 * fields, then call build() or render(). apply() writes data, axes, legend style, marker,
 * animation and viewport; build() runs apply() and then writes interaction, legend visibility,
 * value text and offset settings. Both return at once while chartData is null, so data must be set
 * first. A field changed later has no effect until the next build or apply.
 */
package app.ui.util

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Typeface
import app.billing5.ModuleJsonFactory
import app.cache.sync.LabelHelper
import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils
import com.pelnelio.intellismart.mgvcl.R

class ChartConfigurator(val chart: CombinedChart) {

    /**
     * combinedData and data also write this field; while it is null, apply() and build() change
     * nothing on the chart.
     */
    var chartData: CombinedData? = null

    /**
     * apply() writes this to the x axis after xLabelTypeface; valueFont and valueTypeface alias
     * it.
     */
    var xValueTypeface: Typeface? = null

    var highlightFullBar = false
    var marker: MarkerView? = null

    /**
     * setAxisLabels, and so setScaling, set this to false as a side effect.
     */
    var fitXAxis = true

    var leftAxisLabels = true
    var rightAxisLabels = false

    var xAxisEnabled = true
    var leftAxisEnabled = true
    var rightAxisEnabled = false

    var xAxisGridLines = true
    var leftAxisGridLines = true
    var rightAxisGridLines = true

    /**
     * NaN lets apply() derive the bound from the data; any other value is used as given, still
     * multiplied by axisRangeFactor.
     */
    var leftAxisMin = Float.NaN
    var leftAxisMax = Float.NaN

    /**
     * These are applied only when both ends are set; one end alone is ignored.
     */
    var viewportMinX = Float.NaN
    var viewportMaxX = Float.NaN

    /**
     * Int.MIN_VALUE means apply() runs no animation.
     */
    var animateDuration = Int.MIN_VALUE
    var animateEasing: Easing.EasingFunction = Easing.e

    var xValueFormatter: ValueFormatter? = null
    var leftValueFormatter: ValueFormatter? = null
    var rightValueFormatter: ValueFormatter? = null

    /**
     * Each axis has its own text colour; the setters further down change several of them at once.
     */
    var xAxisTextColor = Color.BLACK
    var leftAxisTextColor = Color.BLACK
    var rightAxisTextColor = Color.BLACK
    var xLabelTypeface: Typeface? = null
    var leftLabelTypeface: Typeface? = null
    var rightLabelTypeface: Typeface? = null
    var xAxisTextSize = 10.0f
    /**
     * Multiplies every bound apply() sets on both y axes; with the default 1.2, a computed left
     * maximum of 50 becomes 60 and a minimum of -5 becomes -6.
     */
    var axisRangeFactor = 1.2f
    var xAxisGridColor = Color.BLACK
    /**
     * apply() clamps this to 6..24, so the default 10 passes unchanged and 30 becomes 24.
     */
    var xAxisLabelCount = 10.0f
    /**
     * The same count goes to both the left and the right axis.
     */
    var axisLabelCount = 6
    var legendTypeface: Typeface? = null
    var legendTextSize = 10.0f
    var legendTextColor = Color.BLACK
    var legendXEntrySpace = 6.0f
    var legendYEntrySpace = 0.0f

    /**
     * Only the left axis reads this; the right axis keeps its own text size.
     */
    var yAxisTextSize = Float.NaN

    // Other names callers use for the settings above.
    var combinedData: CombinedData?
        get() = chartData
        set(value) { chartData = value }
    var showXGridLines: Boolean
        get() = xAxisGridLines
        set(value) { xAxisGridLines = value }
    var showYGridLines: Boolean
        get() = leftAxisGridLines
        set(value) { leftAxisGridLines = value }
    var showRightYGridLines: Boolean
        get() = rightAxisGridLines
        set(value) { rightAxisGridLines = value }
    var xAxisTypeface: Typeface?
        get() = xLabelTypeface
        set(value) { xLabelTypeface = value }
    var xAxisFont: Typeface?
        get() = xLabelTypeface
        set(value) { xLabelTypeface = value }
    var leftAxisFont: Typeface?
        get() = leftLabelTypeface
        set(value) { leftLabelTypeface = value }
    var valueFont: Typeface?
        get() = xValueTypeface
        set(value) { xValueTypeface = value }
    var leftAxisFactor: Float
        get() = axisRangeFactor
        set(value) { axisRangeFactor = value }
    var animationDuration: Int
        get() = animateDuration
        set(value) { animateDuration = value }
    var animationEasing: Easing.EasingFunction
        get() = animateEasing
        set(value) { animateEasing = value }

    var data: CombinedData?
        get() = chartData
        set(value) { chartData = value }
    var drawXAxis: Boolean
        get() = xAxisEnabled
        set(value) { xAxisEnabled = value }
    var drawLeftAxis: Boolean
        get() = leftAxisEnabled
        set(value) { leftAxisEnabled = value }
    var drawRightAxis: Boolean
        get() = rightAxisEnabled
        set(value) { rightAxisEnabled = value }
    var xAxisFormatter: ValueFormatter?
        get() = xValueFormatter
        set(value) { xValueFormatter = value }
    var valueFormatter: ValueFormatter?
        get() = leftValueFormatter
        set(value) { leftValueFormatter = value }
    var yValueFormatter: ValueFormatter?
        get() = leftValueFormatter
        set(value) { leftValueFormatter = value }
    var valueTypeface: Typeface?
        get() = xValueTypeface
        set(value) { xValueTypeface = value }
    var easing: Easing.EasingFunction
        get() = animateEasing
        set(value) { animateEasing = value }
    var yAxisMinimum: Float
        get() = leftAxisMin
        set(value) { leftAxisMin = value }
    var yAxisMaximum: Float
        get() = leftAxisMax
        set(value) { leftAxisMax = value }
    var visibleLabelCount: Int
        get() = axisLabelCount
        set(value) { axisLabelCount = value }
    // Bar spacing, bar width and label spacing all name the factor that stretches the axis range.
    var barSpacing: Float
        get() = axisRangeFactor
        set(value) { axisRangeFactor = value }
    var barWidth: Float
        get() = axisRangeFactor
        set(value) { axisRangeFactor = value }
    var labelSpacing: Float
        get() = axisRangeFactor
        set(value) { axisRangeFactor = value }
    // One colour for all axes; reading gives the x axis colour.
    var axisTextColor: Int
        get() = xAxisTextColor
        set(value) {
            xAxisTextColor = value
            leftAxisTextColor = value
            rightAxisTextColor = value
        }
    /**
     * Sets both y axes and leaves the x axis colour alone; reading gives the left axis colour.
     */
    var yAxisTextColor: Int
        get() = leftAxisTextColor
        set(value) {
            leftAxisTextColor = value
            rightAxisTextColor = value
        }
    /**
     * Sets the x axis size and yAxisTextSize, so axisTextSize = 12f gives 12 on the x and left
     * axes while the right axis keeps its own size.
     */
    var axisTextSize: Float
        get() = xAxisTextSize
        set(value) {
            xAxisTextSize = value
            yAxisTextSize = value
        }
    /**
     * Sets all three label typefaces; reading returns the x axis one.
     */
    var axisTypeface: Typeface?
        get() = xLabelTypeface
        set(value) {
            xLabelTypeface = value
            leftLabelTypeface = value
            rightLabelTypeface = value
        }
    /**
     * Leaves the x axis typeface unchanged.
     */
    var yAxisTypeface: Typeface?
        get() = leftLabelTypeface
        set(value) {
            leftLabelTypeface = value
            rightLabelTypeface = value
        }

    // Settings pushed by build()/render() after apply(); NaN and Int.MIN_VALUE mean "not set".
    var highlightPerTap = true
    /**
     * build() writes this to chart.isEnabled.
     */
    var touchEnabled = true
    var doubleTapZoom = false
    var legendEnabled = false
    var legendWordWrap = false
    var valueTextColor = Int.MIN_VALUE
    var valueTextSize = Float.NaN
    var markerTypeface: Typeface? = null
    var extraLeftOffset = Float.NaN
    var extraRightOffset = Float.NaN
    var extraTopOffset = Float.NaN
    var extraBottomOffset = Float.NaN
    var topOffset: Float
        get() = extraTopOffset
        set(value) { extraTopOffset = value }
    var bottomOffset: Float
        get() = extraBottomOffset
        set(value) { extraBottomOffset = value }

    /** The chart given as the binding's plain view; it must be a CombinedChart. */
    constructor(chart: android.view.View) : this(chart as CombinedChart)

    // Other names the goal chart uses for the settings above.
    var drawYAxis: Boolean
        get() = leftAxisEnabled
        set(value) { leftAxisEnabled = value }
    var drawLegend: Boolean
        get() = legendEnabled
        set(value) { legendEnabled = value }
    /**
     * Goes through axisTextSize, so it also sets yAxisTextSize.
     */
    var textSize: Float
        get() = axisTextSize
        set(value) { axisTextSize = value }
    var maxValueFactor: Float
        get() = axisRangeFactor
        set(value) { axisRangeFactor = value }
    var markerView: MarkerView?
        get() = marker
        set(value) { marker = value }

    /**
     * Besides the label flags, this turns fitXAxis off, and apply() then writes that value to the
     * x axis.
     */
    fun setScaling(leftAxisLabels: Boolean, rightAxisLabels: Boolean) = setAxisLabels(leftAxisLabels, rightAxisLabels)

    fun enableInteractions(highlightEnabled: Boolean, touchEnabled: Boolean) {
        highlightPerTap = highlightEnabled
        this.touchEnabled = touchEnabled
    }

    fun setInteraction(highlightEnabled: Boolean, touchEnabled: Boolean) {
        enableInteractions(highlightEnabled, touchEnabled)
    }

    /**
     * Takes touch before highlight, the opposite of the order enableInteractions uses, and passes
     * the two in that method's order.
     */
    fun setupTouch(touchEnabled: Boolean, highlightEnabled: Boolean, doubleTapZoom: Boolean) {
        enableInteractions(highlightEnabled, touchEnabled)
        this.doubleTapZoom = doubleTapZoom
    }

    fun setupLegend(enabled: Boolean, wordWrap: Boolean) {
        legendEnabled = enabled
        legendWordWrap = wordWrap
    }

    fun showAxes(xAxis: Boolean, leftAxis: Boolean, rightAxis: Boolean) {
        setAxisEnabled(xAxis, leftAxis, rightAxis)
    }

    fun setAxesEnabled(xAxis: Boolean, leftAxis: Boolean, rightAxis: Boolean) {
        setAxisEnabled(xAxis, leftAxis, rightAxis)
    }

    /** apply(), then the settings apply() does not cover; without data nothing is applied. */
    fun build() {
        if (chartData == null) return
        apply()
        // These run after apply(), so their values win over the fixed ones apply() sets: apply()
        // turns double-tap zoom and the legend's a off, and here doubleTapZoom and legendEnabled
        // replace them.
        chart.setHighlightPerTapEnabled(highlightPerTap)
        chart.isEnabled = touchEnabled
        chart.setDoubleTapToZoomEnabled(doubleTapZoom)
        chart.getLegend().a = legendEnabled
        if (!java.lang.Float.isNaN(valueTextSize)) {
            chart.getData().setValueTextSize(valueTextSize)
        }
        if (valueTextColor != Int.MIN_VALUE) {
            chart.getData().setValueTextColor(valueTextColor)
        }
        // Top and bottom offsets go together; an unset one counts as 0.
        if (!java.lang.Float.isNaN(extraTopOffset) || !java.lang.Float.isNaN(extraBottomOffset)) {
            // With only extraTopOffset = 8 set, this passes 8 and 0.
            val top = if (java.lang.Float.isNaN(extraTopOffset)) 0f else extraTopOffset
            val bottom = if (java.lang.Float.isNaN(extraBottomOffset)) 0f else extraBottomOffset
            chart.k(top, bottom)
        }
    }

    fun render() {
        build()
    }

    /**
     * Resolved once, when the configurator is constructed; apply() writes it together with the
     * no-data colour below.
     */
    val noDataText: String = LabelHelper.getResourceLabel(R.string.ML_No_chart_data)
    val noDataTextColor: Int = Color.rgb(247, 189, 51)

    companion object {
        @JvmField
        val DEFAULT_OFFSET = ModuleJsonFactory(16, 0)

        // Stores the formatter for apply() to put on the x axis, and leaves the formatter itself
        // with enabled set to false.
        @JvmStatic
        fun setXValueFormatter(configurator: ChartConfigurator, valueFormatter: ChartValueFormatter) {
            configurator.xValueFormatter = valueFormatter
            valueFormatter.enabled = false
        }
    }

    /**
     * Writes fixed chart behaviour first (no-data text, transparent background, zoom and scaling
     * off), then the data, then each axis from the fields, then marker, animation and viewport.
     */
    fun apply() {
        if (chartData == null) return

        chart.setNoDataText(noDataText)
        chart.setNoDataTextColor(noDataTextColor)
        chart.setDrawBarShadow(false)
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.getDescription().a = false
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setPinchZoom(false)
        chart.setScaleXEnabled(false)
        chart.setScaleYEnabled(false)
        chart.getLegend().a = false
        if (legendTypeface != null) {
            chart.getLegend().d = legendTypeface
        }
        chart.getLegend().a(legendTextSize)
        chart.getLegend().f = legendTextColor
        chart.setHighlightFullBarEnabled(highlightFullBar)

        chart.getAxisLeft().i(null)
        chart.getAxisRight().i(null)
        chart.getXAxis().i(null)

        // chart.getData() further down reads back the data set here.
        chart.setData(chartData)

        chart.getXAxis().J = 0.0f
        chart.getXAxis().v = fitXAxis
        chart.getXAxis().w = xAxisGridLines
        chart.getXAxis().f = xAxisTextColor
        chart.getXAxis().a(xAxisTextSize)
        if (xLabelTypeface != null) {
            chart.getXAxis().d = xLabelTypeface
        }

        chart.getXAxis().i = xAxisGridColor

        // Clamped to the 6..24 range before conversion
        val axis = chart.getXAxis()
        var labelCount = xAxisLabelCount
        if (labelCount > 24f) labelCount = 24f
        else if (labelCount < 6f) labelCount = 6f
        axis.h = Utils.c(labelCount)

        if (xValueTypeface != null) {
            chart.getXAxis().g = xValueTypeface
        }

        chart.getXAxis().a = xAxisEnabled
        chart.getXAxis().K = 2
        val xAxis5 = chart.getXAxis()
        xAxis5.t = 1.0f
        xAxis5.u = true

        // X range padded by half a unit on each side of the data
        if (!java.lang.Float.isNaN(Float.NaN)) {
            chart.getXAxis().g(Float.NaN)
        } else {
            chart.getXAxis().g(chartData!!.d - 0.5f)
        }
        if (!java.lang.Float.isNaN(Float.NaN)) {
            chart.getXAxis().f(Float.NaN)
        } else {
            chart.getXAxis().f(chartData!!.c + 0.5f)
        }
        val fmt = xValueFormatter
        if (fmt != null) {
            chart.getXAxis().i(fmt)
        }
        chart.getXAxis().h(chart.getData().f())

        // The right axis takes the same kinds of settings as the left one below, but from its own
        // fields, and it is off by default because rightAxisEnabled starts false.
        chart.getAxisRight().v = rightAxisLabels
        chart.getAxisRight().a = rightAxisEnabled
        chart.getAxisRight().f = rightAxisTextColor
        chart.getAxisRight().h(axisLabelCount)
        chart.getAxisRight().w = rightAxisGridLines
        if (rightLabelTypeface != null) {
            chart.getAxisRight().d = rightLabelTypeface
        }
        // The right axis floor is min(chartData.b, 0), the same floor the left axis uses when
        // leftAxisMin is NaN; with b = 4 it is 0, and with b = -5 and factor 1.2 it is -6.
        val minY: Float = if (!java.lang.Float.isNaN(Float.NaN)) Float.NaN else kotlin.math.min(chartData!!.b, 0f)
        // Right axis maximum comes from the data groups holding a data set of type 2
        val list = chartData!!.n().filter { data -> data.i.any { dataSet -> (dataSet as DataSet<*>).d == 2 } }
        val maxYData = list.maxByOrNull { data -> data.a }
        var maxY = maxYData?.a ?: 0f
        // When no group qualifies, or every qualifying group has a equal to 0, maxY becomes 5,
        // which factor 1.2 turns into a right maximum of 6; otherwise a zero maxY stays 0.
        if (maxY == 0f) {
            val list2 = chartData!!.n().filter { data -> data.i.any { dataSet -> (dataSet as DataSet<*>).d == 2 } }
            val firstData = list2.firstOrNull { data -> data.a != 0f }
            if (firstData == null) {
                maxY = 5f
            }
        }
        chart.getAxisRight().g(minY * axisRangeFactor)
        chart.getAxisRight().f(maxY * axisRangeFactor)
        if (rightValueFormatter != null) {
            chart.getAxisRight().i(rightValueFormatter)
        }
        chart.getAxisLeft().v = leftAxisLabels
        chart.getAxisLeft().a = leftAxisEnabled
        chart.getAxisLeft().f = leftAxisTextColor
        chart.getAxisLeft().h(axisLabelCount)
        chart.getAxisLeft().w = leftAxisGridLines
        if (leftLabelTypeface != null) {
            chart.getAxisLeft().d = leftLabelTypeface
        }
        // NaN keeps the axis' own text size.
        if (!java.lang.Float.isNaN(yAxisTextSize)) {
            chart.getAxisLeft().a(yAxisTextSize)
        }
        // leftAxisMin wins when it is set; otherwise the same data floor as the right axis is
        // used.
        val leftMin: Float = if (java.lang.Float.isNaN(leftAxisMin)) {
            kotlin.math.min(chartData!!.b, 0f)
        } else leftAxisMin
        val leftMax: Float = if (java.lang.Float.isNaN(leftAxisMax)) {
            // Without leftAxisMax, the top is chartData.a but never below 0.06: a = 0.02 gives
            // 0.06 and, with factor 1.2, an axis maximum of 0.072.
            if (!(chartData!!.a < 0.06f)) chartData!!.a else 0.06f
        } else leftAxisMax
        chart.getAxisLeft().g(leftMin * axisRangeFactor)
        chart.getAxisLeft().f(leftMax * axisRangeFactor)
        if (leftValueFormatter != null) {
            chart.getAxisLeft().i(leftValueFormatter)
        }
        // A null marker leaves any marker set earlier in place.
        val markerView = marker
        if (markerView != null) {
            chart.setMarker(markerView)
        }
        // Besides chart.a, an ObjectAnimator drives the property phaseY of chart.G from 0 to 1
        // with the same duration and easing, and reports each frame to chartAnimator.a.
        if (animateDuration != Int.MIN_VALUE) {
            chart.a(animateDuration, animateEasing)
            val duration = animateDuration
            val interpolator = animateEasing
            val chartAnimator = chart.G
            val animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            animator.interpolator = interpolator
            animator.duration = duration.toLong()
            val updateListener = chartAnimator.a
            animator.addUpdateListener(updateListener)
            animator.start()
        }
        if (!java.lang.Float.isNaN(viewportMaxX) && !java.lang.Float.isNaN(viewportMinX)) {
            chart.r(viewportMinX, viewportMaxX)
        }
    }

    /**
     * Only stores the flags; the chart sees them on the next apply().
     */
    fun setAxisEnabled(xAxis: Boolean, leftAxis: Boolean, rightAxis: Boolean) {
        xAxisEnabled = xAxis
        leftAxisEnabled = leftAxis
        rightAxisEnabled = rightAxis
    }

    fun setAxisLabels(leftAxisLabels: Boolean, rightAxisLabels: Boolean) {
        fitXAxis = false
        this.leftAxisLabels = leftAxisLabels
        this.rightAxisLabels = rightAxisLabels
    }
}
