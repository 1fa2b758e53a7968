package app.usage.chart

import app.ui.util.AppUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

open class ChartValueFormatter : ValueFormatter() {
    /**
     * Whether the chart's labels use this formatter; set by whoever attaches it.
     */
    var enabled = true

    // Another name callers use for enabled.
    var isVisible: Boolean
        get() = enabled
        set(value) { enabled = value }

    // Another name callers use for enabled.
    @set:JvmName("setIsEnabled")
    var isEnabled: Boolean
        get() = enabled
        set(value) { enabled = value }

    /**
     * Final, so subclasses change labels through the open format hooks instead.
     */
    final override fun a(value: Float, axis: AxisBase): String {
        return when (axis) {
            is XAxis -> {
                val count = axis.F.toInt()
                val valueInt = value.toInt()
                // toInt truncates, so 2.7 with count 3 gives index 2. Out-of-range values, and
                // every value when count is zero or less, give an empty label. Inside the range
                // the modulo leaves the index unchanged.
                if (valueInt in 0 until count) {
                    formatIndexLabel(valueInt % count, axis)
                } else {
                    ""
                }
            }
            is YAxis -> {
                // Only N == 1 uses formatAxisLabel. Every other value gets a currency label.
                if (axis.N == 1) {
                    formatAxisLabel(value, axis)
                } else formatCurrencyLabel(value, axis)
            }

            else -> {
                "AL" + value.toInt()
            }
        }
    }

    override fun b(barEntry: BarEntry): String {
        return "BL" + barEntry.o.toInt()
    }

    override fun c(value: Float, barEntry: BarEntry): String {
        return "SV_" + value.toInt()
    }

    final override fun d(value: Float): String {
        return "FV_" + value.toInt()
    }

    override fun f(index: Int, entry: XAxis): String {
        // Index labels here reuse d, so index 4 becomes "FV_4".
        return d(index.toFloat())
    }

    open fun formatAxisLabel(value: Float, axis: AxisBase): String {
        return g(value, axis)
    }

    open fun formatCurrencyLabel(value: Float, axis: AxisBase): String {
        return AppUtils.getCurrencyFormat() + value.toInt().toString()
    }

    open fun formatIndexLabel(index: Int, entry: XAxis): String {
        return getLabelAt(index, entry)
    }

    /** The label of the x index that formatIndexLabel shows unless a subclass replaces it. */
    open fun getLabelAt(index: Int, context: XAxis?): String {
        return index.toFloat().toString()
    }

    /** A second label of the x index (a bar's colour); none by default. */
    open fun getSecondaryLabelAt(index: Int, context: XAxis?): String {
        return ""
    }

    /** The label of a y axis value that formatAxisLabel shows unless a subclass replaces it. */
    open fun g(value: Float, axis: AxisBase?): String {
        return "YL_AL" + value.toInt()
    }

}
