package app.efficiency.report

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.billing5.CryptoJsonHelper
import app.callbacks2.Refreshable
import app.dialogs.showDialog
import app.model2.NamedDescription
import app.smarthome.model.DeviceListResponse
import app.smarthome.model.DeviceType
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows the result screen built from a SuccessInfoBuilder bundle, and maps the opt-in campaigns.
 * An instance only carries the two numbers it was made with.
 */
class CampaignMapper(@JvmField val kind: Int, @JvmField val index: Int) {

    companion object {

        /**
         * The callback runs when the result screen is dismissed.
         */
        @JvmStatic
        fun showSuccessScreen(fragmentManager: FragmentManager, bundle: Bundle, callback: Refreshable?) {
            showDialog(fragmentManager, bundle, callback)
        }

        /**
         * The helper stands for a listener that does nothing, so the screen has no dismiss callback.
         */
        @JvmStatic
        fun showSuccessScreen(fragmentManager: FragmentManager, bundle: Bundle, helper: CryptoJsonHelper) {
            showDialog(fragmentManager, bundle, null)
        }

        @JvmStatic
        fun show(fragmentManager: FragmentManager, bundle: Bundle, helper: CryptoJsonHelper) {
            showDialog(fragmentManager, bundle, null)
        }

        @JvmStatic
        fun buildLoader(fragmentManager: FragmentManager, bundle: Bundle, callback: Refreshable?) {
            showDialog(fragmentManager, bundle, callback)
        }

        /**
         * One opt-in campaign: its title and its description.
         */
        @JvmStatic
        fun parseOptInCampaign(jsonObject: JSONObject): NamedDescription {
            val campaign = NamedDescription()
            campaign.titleText = jsonObject.optString("Title")
            campaign.descriptionText = jsonObject.optString("Description")
            return campaign
        }

        /**
         * The user's thermostats in the database (CheckUserThermostatInDb), from the Table rows.
         */
        @JvmStatic
        fun mapCampaigns(rows: JSONArray): DeviceListResponse {
            val response = DeviceListResponse()
            response.items = ArrayList(Gson().fromJson(rows.toString(), Array<DeviceType>::class.java).toList())
            return response
        }

        /**
         * The saved survey answers ("Table"): per answer its question (QuestionID), whether it is
         * chosen (IsSelected, "1" when it is) and its option (OptionID).
         */
        @JvmStatic
        fun parseSurveyResult(jsonObject: JSONObject): ItemList {
            val list = ItemList()
            list.items = ArrayList()
            val rows = jsonObject.optJSONArray("Table") ?: JSONArray()
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: continue
                list.items.add(ContactRecord().apply {
                    first = row.optString("QuestionID")
                    email = row.optString("IsSelected")
                    last = row.optString("OptionID")
                })
            }
            return list
        }
    }
}
