package com.pelnelio.scm.module.settings_legal.model

/**
 * Every field defaults to an empty string. isDefault is kept as a String, not a Boolean.
 */
class LanguageData {

    companion object {}

    var languageCode: String = ""
    var languageName: String = ""
    var languageDescription: String = ""
    var isDefault: String = ""
}
