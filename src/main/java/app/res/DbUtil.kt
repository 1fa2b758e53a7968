package app.res

import app.account2.DisplaySettings
import app.account2.LanguageParser
import app.account2.SavedLists
import app.data.models.ServiceInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps the rows of the service and account-setting answers onto the holders the screens read.
 */
object DbUtil {

    /**
     * The sub-topics of a service topic, one per element; a non-object element reads as empty.
     */
    @JvmStatic
    fun mapArray(jsonArray: JSONArray): ArrayList<ServiceInfo> {
        val list = ArrayList<ServiceInfo>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i) ?: JSONObject()
            val info = ServiceInfo()
            info.name = item.optString("Name")
            info.description = item.optString("Description")
            list.add(info)
        }
        return list
    }

    /**
     * The account settings as the settings screen keeps them: per objAccountSettingData row,
     * startHour the payment config, startMinute the paperless option, endMinute the time zone,
     * visible/enabled/selected the gallon, HCF and graph-mode flags; entries the languages.
     */
    @JvmStatic
    fun mapSavedLists(json: JSONObject): SavedLists {
        val rows = json.optJSONArray("objAccountSettingData") ?: JSONArray()
        val items = ArrayList<DisplaySettings>(rows.length())
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i) ?: JSONObject()
            val settings = DisplaySettings()
            settings.startHour = row.optInt("PaymentConfig")
            settings.startMinute = row.optInt("Paperless")
            settings.endMinute = row.optInt("TimeZoneId")
            settings.visible = isSet(row, "IsShowGallon")
            settings.enabled = isSet(row, "IsShowHCF")
            settings.selected = isSet(row, "GraphMode")
            items.add(settings)
        }
        val languages = json.optJSONArray("ObjGetAllLanguageList") ?: JSONArray()
        val savedLists = SavedLists()
        savedLists.items = items
        savedLists.entries = ArrayList()
        for (i in 0 until languages.length()) {
            savedLists.entries.add(LanguageParser.parseLanguage(languages.optJSONObject(i) ?: JSONObject()))
        }
        return savedLists
    }

    /** A flag sent as 1/0 or true/false. */
    private fun isSet(row: JSONObject, key: String): Boolean {
        val value = row.optString(key)
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
