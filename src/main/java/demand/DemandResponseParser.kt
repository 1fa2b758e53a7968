package demand

import app.model2.PlaceInfo
import app.model2.PeriodState
import org.json.JSONObject

/**
 * Demand response data of the usage screens, and the period rules of the usage filter.
 */
object DemandResponseParser {

    /**
     * Sets the weather overlay and the unit code of the filter for the utility in [defaultMode].
     * The location (period code) must be set first. Solar and non-AMI meters show no weather.
     */
    fun applyPeriodState(defaultMode: Int, isAmi: Boolean, filterData: PeriodState) {
        val record = filterData.eventRecord
        record.isCompleted = isAmi && defaultMode != 4 && (record.location == "D" || record.location == "M")
        record.title = when {
            filterData.unitType == 2 -> "D"
            defaultMode == 3 -> "G"
            else -> "U"
        }
    }

    fun parse(jsonObject: JSONObject): PlaceInfo {
        val info = PlaceInfo()
        info.name = jsonObject.optString("Name")
        info.address = jsonObject.optString("Address")
        info.latitude = jsonObject.optDouble("Latitude", 0.0)
        info.longitude = jsonObject.optDouble("Longitude", 0.0)
        info.type = jsonObject.optInt("Type")
        return info
    }
}
