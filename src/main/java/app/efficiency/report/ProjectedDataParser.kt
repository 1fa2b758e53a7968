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
    summary.stdDev = json.optDouble("StdDev", Double.NaN)
    summary.q1 = json.optDouble("Q1", Double.NaN)
    summary.q3 = json.optDouble("Q3", Double.NaN)
    summary.variance = json.optDouble("Variance", Double.NaN)
    summary.range = json.optDouble("Range", Double.NaN)
    summary.mode = json.optDouble("Mode", Double.NaN)
    summary.skewness = json.optDouble("Skewness", Double.NaN)
    summary.kurtosis = json.optDouble("Kurtosis", Double.NaN)
    return summary
}
