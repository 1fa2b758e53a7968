package util

import android.util.TypedValue
import android.view.View
import app.ui.util.isValidText

/**
 * View helpers for code that holds a view or a text that may be null.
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
    fun hasText(value: String?): Boolean = value.isValidText()

    @JvmStatic
    fun isBlank(value: String?): Boolean = !value.isValidText()

    // A null text shows as empty.
    @JvmStatic
    fun safeText(value: String?): String = value ?: ""

    // The theme's ripple for a tappable row, drawn behind its content.
    @JvmStatic
    fun setBackgroundHighlight(view: View) {
        view.setBackgroundResource(selectableItemBackground(view))
    }

    // The same ripple drawn over the content, so a row's own background stays.
    @JvmStatic
    fun setForegroundHighlight(view: View) {
        view.foreground = view.context.getDrawable(selectableItemBackground(view))
    }

    private fun selectableItemBackground(view: View): Int {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        return outValue.resourceId
    }
}
