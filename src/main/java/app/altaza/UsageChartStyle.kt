/*
 * Supplies per-entry chart styling for a usage fragment. rankOf returns a color int for each entry
 * type, scoreOf returns the entry's value, and labelFor picks its display text.
 */
package app.altaza

import android.graphics.Color
import app.model2.ColorValueEntry
import app.model2.PeriodUsageEntry
import app.model2.Scorable
import app.model2.ScoreComparator
import app.model2.UsageBar
import app.model2.UsageBarEntry
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess

class UsageChartStyle(val fragment: UsageBaseFragment) : ScoreComparator() {

    override fun rankOf(entry: Scorable): Int {
        return when (entry) {
            is UsageBar -> entry.resolveColor()
            is UsageBarEntry -> {
                val hexColor = entry.colorStr
                if (hexColor.isValidText()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    Color.parseColor(hexColor)
                } else {
                    // An empty colorStr falls back to the theme's text color; the `!!` throws if
                    // GlobalAccess has no instance.
                    val context = GlobalAccess.getInstance()!!.applicationContext
                    AppUtils2.resolveThemeColor(context, R.attr.scmTilTextColor)
                }
            }

            is PeriodUsageEntry -> {
                Color.parseColor(entry.period.color)
            }

            is ColorValueEntry -> {
                Color.parseColor(entry.valueInfo.resolveColor())
            }

            else -> AppUtils2.getColor(R.color.solar_bar_color)
        }
    }

    override fun scoreOf(entry: Scorable): Float {
        return entry.value
    }

    fun labelFor(entry: Scorable): String {
        return when (entry) {
            is UsageBar -> if (fragment.usageFilterData.currentFilter().showTitle) entry.title else entry.primaryLabel
            is UsageBarEntry -> entry.primaryLabel
            is PeriodUsageEntry -> entry.label
            is ColorValueEntry -> entry.name
            else -> ""
        }
    }
}
