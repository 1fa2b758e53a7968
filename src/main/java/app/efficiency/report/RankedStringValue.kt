/*
 * Scores a coded, labelled entry by parsing rawValue with parseFloatSafe on each read, and
 * compares entries by that score.
 */
package app.efficiency.report

import app.model2.Scorable
import app.ui.util.parseFloatSafe

class RankedStringValue : Scorable {
    lateinit var code: String
    lateinit var label: String
    var order: Int = 0
    var rawValue: String? = null

    override val value: Float
        public get() = parseFloatSafe(rawValue)

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }
}
