package app.efficiency.report

import android.os.Bundle
import app.model2.MeterDetail
import app.model2.WeatherData
import notificationprefs.NotificationPreferences
import org.json.JSONArray
import org.json.JSONObject
import app.data.models.ItemList
import com.google.gson.Gson
import com.pelnelio.scm.module.services.model.SavedMapData

/**
 * Builds the arguments of the notification preference detail screen.
 */
class GasAndWeatherMapper {

    companion object {

        /**
         * The detail screen reads the category, the loaded preferences and the high-usage meters
         * under these keys.
         */
        @JvmStatic
        fun buildPreferenceBundle(
            category: String,
            preferences: NotificationPreferences?,
            highUsageItems: ArrayList<MeterDetail>
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("com.pelnelio.scm.CATEGORY", category)
            bundle.putParcelable("com.pelnelio.scm.PREFERENCE_DATA", preferences)
            bundle.putParcelableArrayList("com.pelnelio.scm.HIGH_USAGE_UNIT_DATA", highUsageItems)
            return bundle
        }

        /**
         * One day of weather: its date, icon and high temperature, as the weather JSON names them.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): WeatherData = DayWeather(
            json.optString("Weatherdate"),
            json.optString("Icon_url"),
            json.optString("High_fahrenheit")
        )

        /**
         * The saved forms of a GetSavedForms answer, one per element.
         */
        @JvmStatic
        fun mapRecords(jsonArray: JSONArray): ItemList {
            val itemList = ItemList()
            itemList.items = Gson().fromJson(jsonArray.toString(), Array<SavedMapData>::class.java).toMutableList()
            return itemList
        }
    }
}

/**
 * A day's weather; the high temperature is the text the chart labels show.
 */
class DayWeather(val date: String, val iconUrl: String, override val articleSubtitle: String?) : WeatherData
