package mapper

import app.model2.UsageData
import org.json.JSONObject

/**
 * Maps one usage object of the usage overview to the chart's usage data.
 */
fun JSONObject.toUsageData(): UsageData {
    val data = UsageData()
    data.title = optString("Title")
    data.subtitle = optString("SubTitle")
    data.period = optString("UsageDate")
    data.usage = optDouble("Usage", 0.0)
    data.unit = optString("Unit")
    data.label = optString("Label")
    data.lightColor = optString("Usage")
    return data
}
