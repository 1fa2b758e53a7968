package app.ui.util

/**
 * Language and colour look-ups for the screens.
 */
object Utility {
    fun getLanguageCode(): String = AppUtils2.getLanguageCode()

    fun getColorCompat(resId: Int): Int = AppUtils2.getColor(resId)

    fun getDefaultOption(): Int = AppUtils.getActiveCustomerType()
}
