package app.efficiency.report

import org.json.JSONArray
import app.model2.MapOverlayConfig
import com.google.gson.Gson
import com.pelnelio.scm.module.efficiency.model.ViewsData
import org.json.JSONObject

/**
 * Maps the like/enroll counts of an efficiency program.
 */
class CompareResponseMapper {

    companion object {

        /**
         * The model names its keys (ProgramStatus, IsLike, LikeCount ...); missing keys keep the
         * model's defaults.
         */
        @JvmStatic
        fun toViewsData(jsonObject: JSONObject): ViewsData =
            Gson().fromJson(jsonObject.toString(), ViewsData::class.java)

        /**
         * The compare screen's settings: the colours of the current, previous, zip-code and
         * utility bars and of the allocation line. A missing colour stays empty (the allocation
         * line keeps its default) and the screen uses its built-in one.
         */
        @JvmStatic
        fun parseCompare(jsonObject: JSONObject): MapOverlayConfig = MapOverlayConfig().apply {
            footer = jsonObject.optString("CurrentColor")
            previousColor = jsonObject.optString("PreviousColor")
            zipColor = jsonObject.optString("ZipColor")
            subtitle = jsonObject.optString("UtilityColor")
            color = jsonObject.optString("AllocationColor", color)
        }

        /**
         * The smart-meter compare answer carries the same settings.
         */
        @JvmStatic
        fun parseSmartCompare(jsonObject: JSONObject): MapOverlayConfig = parseCompare(jsonObject)

        /**
         * The energy assistance masters: bill types ("BillType": Title, Content), household sizes
         * ("HouseholdSize": Name, Value) and income ranges ("IncomeRange": Key, Value).
         */
        @JvmStatic
        fun parseAllMaster(jsonObject: JSONObject): Buckets {
            val buckets = Buckets()
            buckets.hints = ArrayList()
            buckets.values = ArrayList()
            buckets.errors = ArrayList()
            val bills = jsonObject.optJSONArray("BillType") ?: JSONArray()
            for (i in 0 until bills.length()) {
                val row = bills.optJSONObject(i) ?: continue
                buckets.hints.add(TitledValue().apply {
                    title = row.optString("Title")
                    content = row.optString("Content")
                })
            }
            val sizes = jsonObject.optJSONArray("HouseholdSize") ?: JSONArray()
            for (i in 0 until sizes.length()) {
                val row = sizes.optJSONObject(i) ?: continue
                buckets.values.add(NamedValue().apply {
                    name = row.optString("Name")
                    value = row.optString("Value")
                })
            }
            val incomes = jsonObject.optJSONArray("IncomeRange") ?: JSONArray()
            for (i in 0 until incomes.length()) {
                val row = incomes.optJSONObject(i) ?: continue
                buckets.errors.add(KeyValueRecord().apply {
                    key = row.optString("Key")
                    value = row.optString("Value")
                })
            }
            return buckets
        }
    }
}
