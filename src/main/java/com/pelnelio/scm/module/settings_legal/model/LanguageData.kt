/*
 * Holds one language entry that parseLanguage builds from a JSON object. It implements
 * Serializable, so an instance can be put into a Bundle or Intent extra.
 */
package com.pelnelio.scm.module.settings_legal.model

import org.json.JSONObject

class LanguageData : java.io.Serializable {

    companion object {
        /**
         * One entry of ObjGetAllLanguageList.
         */
        @JvmStatic
        fun parseLanguage(json: JSONObject): LanguageData {
            val language = LanguageData()
            // optString returns an empty string for a missing key, so absent fields stay "" and
            // never null.
            language.languageCode = json.optString("LanguageCode")
            language.languageName = json.optString("LanguageName")
            language.languageDescription = json.optString("LanguageDescription")
            // The flag is stored as the raw string from the JSON; no conversion to Boolean is
            // done.
            language.isDefault = json.optString("IsDefault")
            return language
        }
    }

    var languageCode: String = ""
    var languageName: String = ""
    var languageDescription: String = ""
    var isDefault: String = ""
}
