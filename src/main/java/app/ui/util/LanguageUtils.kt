/*
 * Gives Java callers static access to AppUtils2's current language code.
 */
package app.ui.util

object LanguageUtils {

    @JvmStatic
    fun getLanguageCode(): String = AppUtils2.getLanguageCode()
}
