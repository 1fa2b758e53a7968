package util

import android.util.TypedValue
import android.view.View

/**
 * Small view helpers: visibility, null-safe texts and the touch highlight of list rows.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun safeText(text: String?): String = text ?: ""

    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /**
     * Draws the theme's selectable-item ripple over the row.
     */
    @JvmStatic
    fun setForegroundHighlight(view: View) {
        view.foreground = view.context.getDrawable(selectableItemBackground(view))
    }

    /**
     * Uses the theme's selectable-item ripple as the row's background.
     */
    @JvmStatic
    fun setBackgroundHighlight(view: View) {
        view.setBackgroundResource(selectableItemBackground(view))
    }

    private fun selectableItemBackground(view: View): Int {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        return value.resourceId
    }
}
