package app.efficiency.report

import app.model2.StatisticsSummary
import org.json.JSONObject

/**
 * The projected usage answer (projectedElectric, projectedWater ...) as the statistics the usage
 * screens take. Each value is read under its own name; a missing one stays NaN.
 */
fun ActivityResultCode.Companion.parseProjectedData(json: JSONObject): StatisticsSummary = readStatistics(json)

/**
 * The daily usage KPI answer ("Data"), read the same way as the projected usage.
 */
fun ActivityResultCode.Companion.parseDailyUsageKpi(json: JSONObject): StatisticsSummary = readStatistics(json)

private fun readStatistics(json: JSONObject): StatisticsSummary {
    val summary = StatisticsSummary()
    summary.min = json.optDouble("Min", Double.NaN)
    summary.max = json.optDouble("Max", Double.NaN)
    summary.mean = json.optDouble("Mean", Double.NaN)
    summary.median = json.optDouble("Median", Double.NaN)
    summary.sum = json.optDouble("Sum", Double.NaN)
    summary.count = json.optDouble("Count", Double.NaN)
    return summary
}
