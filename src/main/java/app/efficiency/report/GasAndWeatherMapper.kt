package app.efficiency.report

import android.os.Bundle
import app.model2.ArticleItem
import app.model2.MeterDetail
import app.model2.WeatherData
import app.registration.FormFieldSpec
import app.registration.RegistrationField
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
         * One day of weather as the chart's loaders read it: its date, icon (author, the image URL
         * that the icon loader fetches) and high temperature (the text the chart labels show).
         */
        @JvmStatic
        fun fromJson(json: JSONObject): WeatherData = ArticleItem().apply {
            publishedDate = json.optString("Weatherdate")
            author = json.optString("Icon_url")
            articleSubtitle = json.optString("High_fahrenheit")
        }

        /**
         * The saved forms of a GetSavedForms answer, one per element.
         */
        @JvmStatic
        fun mapRecords(jsonArray: JSONArray): ItemList {
            val itemList = ItemList()
            itemList.items = Gson().fromJson(jsonArray.toString(), Array<SavedMapData>::class.java).toMutableList()
            return itemList
        }

        /**
         * The about-my-home result: the summary text ("Notes": Text), the scores ("Summary": Id,
         * Name, Email as percentages and Phone as the rating), the months newest first ("Months":
         * Id the month, Name the year, Email power and Phone gas use, Address the unit), the
         * efficient and inefficient neighbours' months in the same form ("Efficient",
         * "Inefficient") and the image addresses ("Images").
         */
        @JvmStatic
        fun parseRecommendation(json: JSONObject): CatalogLists {
            val lists = CatalogLists()
            lists.notes = ArrayList()
            val notes = json.optJSONArray("Notes") ?: JSONArray()
            for (i in 0 until notes.length()) {
                lists.notes.add(Note().apply { text = notes.optJSONObject(i)?.optString("Text") ?: "" })
            }
            lists.products = readProfiles(json.optJSONArray("Summary"))
            lists.tags = readProfiles(json.optJSONArray("Months"))
            lists.categories = readProfiles(json.optJSONArray("Efficient"))
            lists.sections = readProfiles(json.optJSONArray("Inefficient"))
            lists.images = ArrayList<String>()
            val images = json.optJSONArray("Images") ?: JSONArray()
            for (i in 0 until images.length()) {
                lists.images.add(images.optString(i))
            }
            return lists
        }

        private fun readProfiles(rows: JSONArray?): ArrayList<Profile> {
            val list = ArrayList<Profile>()
            for (i in 0 until (rows?.length() ?: 0)) {
                val row = rows!!.optJSONObject(i) ?: continue
                list.add(Profile().apply {
                    id = row.optString("Id")
                    name = row.optString("Name")
                    email = row.optString("Email")
                    phone = row.optString("Phone")
                    address = row.optString("Address")
                })
            }
            return list
        }

        /**
         * One field of a registration form section, read under the names the field keeps them
         * by; its options and choices are fields too, and the raw object stays as its json. A
         * null object gives an empty field.
         */
        @JvmStatic
        fun map(json: JSONObject?): RegistrationField {
            val field = RegistrationField()
            if (json == null) return field
            field.json = json
            field.key = json.optString("key", field.key)
            field.hint = json.optString("hint")
            field.value = json.optString("value")
            field.placeholder = json.optString("placeholder")
            field.error = json.optString("error")
            field.pattern = json.optString("pattern")
            field.inputType = json.optString("inputType", field.inputType)
            field.controlType = json.optString("controlType")
            field.title = json.optString("title")
            field.prefix = json.optString("prefix")
            field.suffix = json.optString("suffix")
            field.defaultValue = json.optString("defaultValue")
            field.labelControlId = json.optString("labelControlId")
            field.isHidden = json.optBoolean("isHidden")
            field.isReadOnly = json.optBoolean("isReadOnly")
            json.optJSONObject("spec")?.let {
                val spec = FormFieldSpec()
                spec.key = it.optString("key")
                spec.text = it.optString("text")
                spec.minLength = it.optInt("minLength")
                spec.maxLength = it.optInt("maxLength")
                spec.checkedValue = it.optString("checkedValue")
                spec.type = it.optString("type", spec.type)
                field.spec = spec
            }
            json.optJSONArray("options")?.let { array ->
                field.options = ArrayList<RegistrationField>().apply {
                    for (i in 0 until array.length()) add(map(array.optJSONObject(i)))
                }
            }
            json.optJSONArray("choices")?.let { array ->
                field.choices = ArrayList<RegistrationField>().apply {
                    for (i in 0 until array.length()) add(map(array.optJSONObject(i)))
                }
            }
            return field
        }
    }
}
