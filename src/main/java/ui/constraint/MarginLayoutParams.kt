package ui.constraint

import android.view.ViewGroup

/**
 * Layout params of a row container: the given width, content height, no margins.
 */
class MarginLayoutParams(width: Int) : ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
