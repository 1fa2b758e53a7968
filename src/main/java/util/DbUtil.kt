package util

import app.model2.ChildrenHolder
import app.model2.MeterDetail
import app.model2.ValueTextEntry
import org.json.JSONArray
import org.json.JSONObject

/**
 * Readers of the usage rate and high-usage alert answers. Missing keys read as empty text.
 */
object DbUtil {

    /**
     * One row of "GetCurrentRate"; a null row gives an entry with every text empty.
     */
    @JvmStatic
    fun parseCurrentRate(row: JSONObject?): ValueTextEntry {
        val json = row ?: JSONObject()
        return ValueTextEntry().apply {
            label = json.optString("Label")
            valueText = json.optString("Value")
            unit = json.optString("Unit")
            color = json.optString("Color")
            kind = json.optString("Type")
            stamp = json.optString("Date")
            note = json.optString("Description")
        }
    }

    /**
     * The meters of a high-usage alert answer, one per row of "Table", under the names that
     * MeterDetail.toXml sends back.
     */
    @JvmStatic
    fun parseHighUsage(json: JSONObject): ChildrenHolder {
        val rows = json.optJSONArray("Table") ?: JSONArray()
        val holder = ChildrenHolder()
        holder.children = ArrayList<MeterDetail>()
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i) ?: continue
            holder.children.add(MeterDetail().apply {
                accountNumber = row.optString("account_number")
                monthlyUnit = row.optString("monthly_unit")
                monthlyAmount = row.optString("monthly_amount")
                monthlyUom = row.optString("monthly_uom")
                meterType = row.optString("MeterType")
            })
        }
        return holder
    }
}
