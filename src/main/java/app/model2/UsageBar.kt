/*
 * A chart bar backed by UsageData whose value and color depend on the useForecast and useSecondary
 * flags.
 */
package app.model2

import android.graphics.Color
import app.ui.util.isValidText
import kotlin.math.abs

class UsageBar(
    val usage: UsageData,
    val name: String,
    val primaryLabel: String,
    val secondaryLabel: String,
) : Scorable {
    val title: String
        get() = name

    var useForecast: Boolean = false
    var useSecondary: Boolean = false

    // Line color for forecast/secondary bars, else the bar color when valid, else 0
    fun resolveColor(): Int {
        var colorStr: String? = null

        // Forecast and secondary bars always take the line color, even when a bar color is set.
        if (useForecast || useSecondary) {
            colorStr = usage.lineColor
        } else if (usage.barColor.isValidText()) {
            colorStr = usage.barColor
        }

        if (colorStr != null) {
            // Color.parseColor throws IllegalArgumentException on color text it cannot read.
            return Color.parseColor(colorStr)
        }

        return 0
    }

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }

    override val value: Float
        get() = if (useForecast) abs(usage.forecastUsage.toFloat()) else usage.usage.toFloat()
}
