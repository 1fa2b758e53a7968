package app.text.span

import android.view.View

/**
 * Handles a tap on a span of linked text; span is the text of the span tapped.
 */
interface BottomSheetCollapsible {
    fun onSpanClick(widget: View, span: String)
}
