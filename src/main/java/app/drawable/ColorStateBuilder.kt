package app.drawable

import android.content.res.ColorStateList
import android.graphics.Color

/**
 * Colours for a checkable view: checkedColor while checked, normalColor while selected or pressed,
 * backgroundColor otherwise.
 */
class ColorStateBuilder {
    var checkedColor = Color.TRANSPARENT
    var normalColor = Color.TRANSPARENT
    var backgroundColor = Color.TRANSPARENT

    fun build(): ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        ),
        intArrayOf(checkedColor, normalColor, normalColor, backgroundColor)
    )
}
