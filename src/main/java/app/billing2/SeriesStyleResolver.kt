/*
 * Supplies, for each chart item, a rank, a score and a label, with kind choosing which concrete
 * item type is expected. For kinds 0, 8, 9 and any unlisted kind, rankOf returns a color. For
 * kinds 2 through 6 and 10 through 12, it returns an index, position or order instead. scoreOf
 * always returns the item's value. Apart from kind 0, every branch casts without a check, so an
 * item of the wrong type throws ClassCastException.
 */
package app.billing2

import android.graphics.Color
import app.billing.ChartEntry
import app.efficiency.report.DoubleValueItem
import app.efficiency.report.RankedStringValue
import app.efficiency.report.RankedValueItem
import app.model2.Scorable
import app.model2.ScoreComparator
import app.model2.UsageBar
import app.model2.ValueEntry
import app.model2.ValueTextEntry
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R

class SeriesStyleResolver(
    val kind: Int
) : ScoreComparator() {

    override fun rankOf(item: Scorable): Int {
        when (kind) {
            0 -> {
                // Kind 0 accepts any item and returns the solar bar color for items that are not
                // ChartEntry.
                if (item !is ChartEntry) return AppUtils2.getColor(R.color.solar_bar_color)
                return item.getColor()
            }
            8 -> {
                return (item as UsageBar).resolveColor()
            }
            9 -> {
                val color = (item as ValueTextEntry).color
                // A color string that passes isValidText goes to Color.parseColor, which throws
                // IllegalArgumentException for unrecognized formats; invalid text falls back to
                // blue.
                if (isValidText(color)) return Color.parseColor(color)
                return AppUtils2.getColor(R.color.blue)
            }
            5 -> return (item as RankedValueItem).index
            3 -> return (item as DoubleValueItem).index
            6 -> return (item as DoubleValueItem).index
            2, 10, 11, 12 -> return (item as ValueEntry).position
            4 -> return (item as RankedStringValue).order
            else -> return Color.RED
        }
    }

    override fun scoreOf(item: Scorable): Float {
        return item.value
    }

    /**
     * Kinds 2 and 12 return colorHex instead of a label. The !! branches throw when that field is
     * null, and unlisted kinds return toString.
     */
    fun resolveLabel(item: Scorable): String {
        when (kind) {
            0 -> {
                if (item !is ChartEntry) return ""
                return item.label
            }
            9 -> {
                return (item as ValueTextEntry).label
            }
            5 -> return (item as RankedValueItem).label!!
            3 -> return (item as DoubleValueItem).label!!
            6 -> return (item as DoubleValueItem).label!!
            2 -> return (item as ValueEntry).colorHex!!
            10 -> return (item as ValueEntry).label!!
            11 -> return (item as ValueEntry).label!!
            12 -> return (item as ValueEntry).colorHex!!
            4 -> return (item as RankedStringValue).code
            else -> return item.toString()
        }
    }
}
