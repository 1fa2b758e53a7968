/*
 * Builds a LanguageData from a JSON object by copying four string fields, and keeps no state
 * between calls.
 */
package app.account2

import com.pelnelio.scm.module.settings_legal.model.LanguageData
import org.json.JSONObject

object LanguageParser {

    fun parseLanguage(jsonObject: JSONObject): LanguageData {
        val langData = LanguageData()
        // optString returns an empty string for an absent key, so a missing field is stored as
        // empty rather than throwing.
        langData.languageCode = jsonObject.optString("LanguageCode")
        langData.languageName = jsonObject.optString("LanguageName")
        langData.languageDescription = jsonObject.optString("LanguageDescription")
        langData.isDefault = jsonObject.optString("IsDefault")
        return langData
    }
}
