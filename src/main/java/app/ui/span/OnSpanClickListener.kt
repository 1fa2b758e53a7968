package app.ui.span

import android.view.View

/**
 * Told when the linked part [span] of a text is tapped.
 */
interface OnSpanClickListener {
    fun onSpanClicked(view: View, span: String)
}
