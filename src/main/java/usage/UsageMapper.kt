package usage

import app.model2.UsageRecord
import org.json.JSONObject

/**
 * Maps one entry of an electricUsages, generationUsages or waterUsages array.
 */
fun JSONObject.toUsage(): UsageRecord {
    val record = UsageRecord()
    record.date = optString("UsageDate")
    record.xDate = optString("xDate", record.date)
    record.usage = optString("Usage")
    record.cost = optString("Cost")
    record.label = optString("Label")
    record.groupKey = optString("GroupKey", record.date)
    record.value = record.usage
    return record
}
