/*
 * Wraps a labelled double amount as a Scorable, scored and ordered by that amount narrowed to
 * Float.
 */
package app.efficiency.report

import app.model2.Scorable

class DoubleValueItem(val label: String?, val amount: Double) : Scorable {
    var index: Int = 0

    public override val value: Float
        get() = amount.toFloat()

    public override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }
}
