/*
 * Converts lists of ReviewItem to and from JSON array text; parse is only an alias of
 * parseReviewItems.
 */
package app.review

import com.pelnelio.scm.module.success.model.ReviewItem
import org.json.JSONArray
import org.json.JSONObject

object ReviewItemJson {

    fun parseReviewItems(jsonString: String?): ArrayList<ReviewItem> {
        val list = ArrayList<ReviewItem>()
        // Throws JSONException for text that is not a JSON array, and getJSONObject throws for any
        // element that is not an object; an empty array gives an empty list.
        val jsonArray = JSONArray(jsonString)
        if (jsonArray.length() > 0) {
            for (index in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(index)
                list.add(
                    ReviewItem(
                        jsonObject.optString("icon", ""),
                        jsonObject.optString("title", ""),
                        jsonObject.optString("sub_title", ""),
                    )
                )
            }
        }
        return list
    }

    fun parse(jsonString: String?): ArrayList<ReviewItem> = parseReviewItems(jsonString)

    fun toJson(reviewItems: ArrayList<ReviewItem>): String {
        val jsonArray = JSONArray()
        for (reviewItem in reviewItems) {
            jsonArray.put(reviewItem.toJson())
        }
        return jsonArray.toString()
    }
}
