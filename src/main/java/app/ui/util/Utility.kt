package app.ui.util

import android.widget.TextView
import app.cache.sync.LabelHelper

/**
 * Language and colour look-ups for the screens.
 */
object Utility {
    /** Label text for a label key; a null key gives the label of "". */
    fun getLabel(key: String?): String = LabelHelper.resolveLabel(key.orEmpty())

    /** Link style of the attachment texts: underlined. */
    fun styleTextView(view: TextView) = view.underlineText()

    fun getLanguageCode(): String = AppUtils2.getLanguageCode()

    fun getColorCompat(resId: Int): Int = AppUtils2.getColor(resId)

    fun getDefaultOption(): Int = AppUtils.getActiveCustomerType()
}
