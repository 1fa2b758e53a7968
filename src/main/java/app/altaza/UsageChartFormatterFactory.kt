/*
 * Creates a new UsageChartFormatter on each call: type 0 stays 0, and any other type becomes 1.
 */
package app.altaza

class UsageChartFormatterFactory(
    private val view: UsageOverviewFragment,
    private val type: Int
) : () -> UsageChartFormatter {
    override fun invoke() = when (type) {
        0 -> UsageChartFormatter(view, 0)
        else -> UsageChartFormatter(view, 1)
    }
}
