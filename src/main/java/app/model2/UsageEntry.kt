package app.model2

import app.ui.util.parseFloatSafe

/**
 * A chart entry whose value is parsed from UsageData's lightColor text and ordered by it.
 */
class UsageEntry : Scorable {
    lateinit var usage: UsageData

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }

    override val value: Float
        get() = parseFloatSafe(usage.lightColor)
}
