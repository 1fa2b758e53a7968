/*
 * Scores a BillingPeriod by its averageValue as a Float, both for value and for ordering; bar must
 * be assigned before either is read.
 */
package app.usage.chart

import app.model2.BillingPeriod
import app.model2.Scorable

class ChartBarValue : Scorable {
    lateinit var bar: BillingPeriod


    override val value get() = bar.averageValue.toFloat()


    override fun compareTo(other: Scorable) =
        bar.averageValue.toFloat().compareTo(other.value)
}
