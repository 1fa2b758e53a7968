/*
 * A chart bar whose value is parsed from UsageData's unit text rather than from its usage number.
 */
package app.model2

import app.ui.util.parseFloatSafe

/**
 * Chart bar item backed by [UsageData].
 */
class UsageBarEntry(
    val usage: UsageData,
    val primaryLabel: String,
    secondaryLabel: String,
    val colorStr: String,
) : Scorable {
    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }

    override val value: Float
        get() = parseFloatSafe(usage.unit)
}
