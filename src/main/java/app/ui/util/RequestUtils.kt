package app.ui.util

/**
 * Values that service requests send along with their own parameters.
 */
object RequestUtils {

    /** The language code of the app's current language. */
    @JvmStatic
    fun getLanguageCode(): String = AppUtils.getLanguageCode()

    /** The device details sent under "CustomAttributes", as JSON text, with the push token. */
    @JvmStatic
    fun buildCustomAttributes(pushToken: String): String = AppUtils.getCustomAttributes(pushToken)
}
