/*
 * A chart entry whose value is its billing period's usage converted to Float, and which is ordered
 * by that usage.
 */
package app.model2

class PeriodUsageEntry : Scorable {
    lateinit var period: BillingPeriod
    lateinit var label: String
    lateinit var startLabel: String
    lateinit var endLabel: String

    override fun compareTo(other: Scorable): Int {
        return period.usageValue.toFloat().compareTo(other.value)
    }

    /**
     * The period field must be set before this is read.
     */
    override val value: Float
        get() = period.usageValue.toFloat()
}
