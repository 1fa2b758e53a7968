/*
 * Holds a chart bar's label, value and color settings, and picks the bar's display color from
 * them.
 */
package app.model2

import app.ui.util.isValidText

class BarColorInfo {
    lateinit var label: String
    lateinit var value: String
    lateinit var customColor: String
    lateinit var kind: String

    fun resolveColor(): String {
        if (customColor.isValidText()) {
            return customColor
        }

        // Without a valid custom color, kind "Actual" gets one fixed color and any other kind gets
        // the second.
        return if (kind == "Actual") "#E9CC57" else "#EA557B"
    }
}
