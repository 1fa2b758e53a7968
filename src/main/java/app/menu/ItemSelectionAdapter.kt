package app.menu

import android.widget.TextView

/**
 * Views of one popup menu row: the icon text and the label, set when the row is bound.
 */
class ItemSelectionAdapter {
    var iconView: TextView? = null
    var labelView: TextView? = null
}
