package app.efficiency.report

import android.os.Bundle
import com.google.gson.Gson
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import grouping.GroupHeader
import org.json.JSONArray
import org.json.JSONObject
import app.form.SectionData
import app.registration.SavedResponse
import app.smarthome.model.DeviceType
import app.smarthome.model.ThermostatData
import payment.PaymentBundleFactory

/**
 * Builds the arguments of the payment method screens, and maps charging stations.
 */
class ActivityTag {

    companion object {

        @JvmStatic
        fun createBundle(flow: Int, customerType: Int, paymentType: Int, action: Int, flags: Int): Bundle =
            PaymentBundleFactory.createBundle(flow, customerType, paymentType, action, flags)

        /**
         * One station of a GPS or search result; a null object reads as empty.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): ChargingStationUpdated =
            Gson().fromJson((jsonObject ?: JSONObject()).toString(), ChargingStationUpdated::class.java)

        /**
         * One saving tip of an EfficiencyData list; a null object reads as empty.
         */
        @JvmStatic
        fun toActivity(jsonObject: JSONObject?): WaysToSaveData =
            Gson().fromJson((jsonObject ?: JSONObject()).toString(), WaysToSaveData::class.java)

        /**
         * The yearly goal: GoalData (the goal and the date it counts from) as the header, and the
         * saving tips added to it (EfficiencyData, with the saving tip keys) as the entries.
         */
        @JvmStatic
        fun toItemGroup(json: JSONObject): ItemGroup {
            val group = ItemGroup()
            val goal = json.optJSONObject("GoalData") ?: JSONObject()
            group.header = GroupHeader().apply {
                label = goal.optString("Goal")
                startDate = goal.optString("StartDate")
            }
            group.entries = ArrayList()
            val tips = json.optJSONArray("EfficiencyData") ?: JSONArray()
            for (i in 0 until tips.length()) {
                val tip = tips.optJSONObject(i) ?: continue
                group.entries.add(EfficiencyData2().apply {
                    id = tip.optString("PromotionId")
                    title = tip.optString("Title")
                    description = tip.optString("Description")
                    imageName = tip.optString("ImageUrl")
                    value = tip.optString("SavingValue")
                    amount = tip.optString("SavedAmount")
                    label = tip.optString("CategoryName")
                    extra = tip.optString("ExternalLink")
                    addedCount = tip.optString("AddedCount")
                    viewedCount = tip.optString("Views")
                    likedCount = tip.optString("LikeCount")
                })
            }
            return group
        }

        /**
         * A saved template answer: the saved value of each control (Table1 rows, ControlId and
         * Response) and the promotion it was given for (PromotionId of the first Table row).
         */
        @JvmStatic
        fun mapSectionData(jsonObject: JSONObject): SectionData {
            val rows = jsonObject.optJSONArray("Table1") ?: JSONArray()
            val sectionData = SectionData()
            sectionData.entries = ArrayList<SavedResponse>(rows.length())
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: JSONObject()
                sectionData.entries.add(SavedResponse(row.optString("ControlId"), row.optString("Response")))
            }
            sectionData.index = jsonObject.optJSONArray("Table")?.optJSONObject(0)?.optInt("PromotionId") ?: 0
            return sectionData
        }

        /**
         * The smart devices the utility supports (GetSmartDevices), from the Table rows.
         */
        @JvmStatic
        fun mapClickActions(jsonArray: JSONArray): ThermostatData {
            val response = ThermostatData()
            response.devices = ArrayList(Gson().fromJson(jsonArray.toString(), Array<DeviceType>::class.java).toList())
            return response
        }
    }
}
