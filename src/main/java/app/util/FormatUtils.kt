package app.util

import app.ui.util.AppUtils

object FormatUtils {

    @JvmStatic
    fun getCurrencySymbol(): String = AppUtils.getCurrencySymbol()

    /**
     * Keeps the digits of a formatted phone number, e.g. "(555) 123-4567" gives "5551234567".
     */
    @JvmStatic
    fun removePhoneFormatting(phone: String?): String = phone?.filter { it.isDigit() } ?: ""
}
