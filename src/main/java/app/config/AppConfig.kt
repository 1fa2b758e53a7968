package app.config

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import app.ui.util.resolveThemeColor
import com.pelnelio.intellismart.mgvcl.R

/**
 * App config received during sign in.
 */
class AppConfig(jsonObject: JSONObject) : Parcelable {
    val json: JSONObject
    /**
     * Changes here are not parcelled. A restored copy rereads the value from json.
     */
    var lastRatingTime: String
    val lastAppRatingStatus: Int
    val modules: JSONArray
    val enabledModules: ArrayList<ModuleConfig>
    val cspConfigDays: JSONArray
    val noDaysByOption: LinkedHashMap<String, String>

    /**
     * @param jsonObject - JSON object which contains app config.
     */
    init {
        // Kept because writeToParcel sends only this object and every other field is rebuilt from
        // it.
        this.json = jsonObject
        this.lastRatingTime = json.optString("LastRatingTimeDateTime")
        this.lastAppRatingStatus = json.optInt("LastAppRatingStatus", 0)
        this.modules = json.optJSONArray("Modules") ?: JSONArray()
        // Each Modules entry must be an object, or getJSONObject throws JSONException.
        enabledModules = (0 until modules.length())
            .map { index -> ModuleConfig(modules.getJSONObject(index)) }
            .filterTo(ArrayList()) { it.enabled }

        cspConfigDays = json.optJSONArray("CSPConfigDays") ?: JSONArray()
        val configDays = (0 until cspConfigDays.length())
            .map { index -> ConfigDay(cspConfigDays.getJSONObject(index)) }
        // Keeps insertion order. A repeated ConfigOption keeps the last NoDays.
        noDaysByOption = LinkedHashMap()
        for (configDay in configDays) {
            noDaysByOption[configDay.configOption] = configDay.noDays
        }
    }

    /**
     * Searches enabled modules only. With duplicate ids, the first match wins.
     */
    fun findModuleById(moduleId: Int): ModuleConfig? {
        return enabledModules.firstOrNull { it.moduleId == moduleId }
    }

    /**
     * Check if the app review is due
     * @param option - The config option to look up the number of days for
     * @return true if the app review should be shown, false otherwise
     */
    fun isDueForRating(option: String): Boolean {
        // With no recorded rating, the review is due.
        if (lastRatingTime.isEmpty()) {
            return true
        }

        // Get the config days for the specified option
        val noDaysStr = noDaysByOption[option] ?: "0"
        // A missing option or non-numeric NoDays gives 0, so any parsed past date is due.
        val initialRatingDays: Int = try {
            noDaysStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // Parse the last rating timestamp
        val dateFormat = SimpleDateFormat("M/dd/yyyy h:m:s a", Locale.getDefault())
        // The stored time is read as UTC. The AM/PM marker is matched in the device locale.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val lastRatingDate = try {
            dateFormat.parse(lastRatingTime)
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
            null
        }
        val currentDate = Date()

        if (lastRatingDate == null) {
            return true
        }

        // Calculate days since last rating
        val daysSinceLastRating = (currentDate.time - lastRatingDate.time) / (1000 * 60 * 60 * 24)

        return daysSinceLastRating >= initialRatingDays
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.json.toString())
    }

    companion object {
        @JvmField val CREATOR = AppConfigCreator()

        /** The app theme's primary colour, resolved against the given context's theme. */
        fun themeColor(context: Context): Int = resolveThemeColor(context, R.attr.colorPrimary)

        /** The colour the given theme attribute resolves to in the given context's theme. */
        fun attrColor(context: Context, attr: Int): Int = resolveThemeColor(context, attr)
    }
}
