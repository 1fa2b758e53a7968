package payment.location

import app.model2.LatLngLabel
import app.model2.TimelineGroups
import com.pelnelio.scm.module.efficiency.model.LikeData
import org.json.JSONArray
import org.json.JSONObject

/**
 * A map screen's marker set (markerResource picks the marker icons of its items: 0 payment
 * locations, 1 footprint, 2 charging stations, 4 outages), or a page of a paged list (page size
 * and first page index).
 * The companion holds the icon sizes of the payment forms' input fields.
 */
class DimensionSpec(val markerResource: Int) {

    var pageSize = 0
    var pageIndex = 0

    constructor(pageSize: Int, pageIndex: Int) : this(-1) {
        this.pageSize = pageSize
        this.pageIndex = pageIndex
    }

    companion object {
        const val infoIconSize = 20
        const val arrowIconSize = 16

        /**
         * The like, enrol and view counts of a tip or programme, under the keys LikeData names.
         */
        @JvmStatic
        fun toLikeData(item: JSONObject?): LikeData {
            val data = LikeData()
            if (item == null) return data
            data.programStatus = item.optString("ProgramStatus")
            data.isLike = item.optBoolean("IsLike")
            data.updatedCount = item.optString("UpdatedCount")
            data.promotionId = item.optInt("PromotionId")
            data.status = item.optString("Status")
            data.enrollCount = item.optString("EnrollCount")
            data.likeCount = item.optString("LikeCount")
            return data
        }

        /**
         * A compare timeline: the current period's points, the previous period's, and the
         * neighbours' averages. Each point is a day and month ("dd/MM"), a year, a cost and a usage;
         * a missing array reads as empty.
         */
        @JvmStatic
        fun parseCompareData(json: JSONObject): TimelineGroups {
            val timeline = TimelineGroups()
            timeline.dates = toLabels(json.optJSONArray("CurrentUsage"))
            timeline.series = toLabels(json.optJSONArray("PreviousUsage"))
            timeline.groups = toLabels(json.optJSONArray("AverageUsage"))
            return timeline
        }

        private fun toLabels(array: JSONArray?): ArrayList<LatLngLabel> {
            val labels = ArrayList<LatLngLabel>()
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.optJSONObject(i) ?: continue
                labels.add(LatLngLabel().apply {
                    caption = item.optString("DayMonth")
                    description = item.optString("Year")
                    lat = item.optDouble("Cost", 0.0)
                    lng = item.optDouble("Usage", 0.0)
                })
            }
            return labels
        }
    }
}
