package app.proto

import app.cache.sync.UtilityDataProvider
import app.config3.PreferenceHelper

/** Named settings the screens read: formats saved in the app's preferences, and the utility's OTP channel. */
object ConfigPrefs {

    /** The saved value for key, null when none is saved. */
    @JvmStatic
    fun getValue(key: String): String? = PreferenceHelper.getStringPreference(key).ifEmpty { null }

    /** The channel one-time codes go by ("mobile", "email" or "both"), from the utility settings. */
    @JvmStatic
    fun getLoginType(): String = UtilityDataProvider.getData()?.otpCommunicationMode ?: "mobile"
}
