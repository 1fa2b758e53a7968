/*
 * A clickable text span that runs the given callback and can remove the underline or draw the text
 * bold.
 */
package app.ui.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class StyledClickableSpan(val callback: (View) -> Unit, val underlined: Boolean, val bold: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Drops the view's pending clicks and long presses, so a tap acts once.
        widget.cancelPendingInputEvents()
        callback(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (!underlined) {
            ds.isUnderlineText = false
        }
        if (bold) {
            ds.typeface = Typeface.DEFAULT_BOLD
        }
    }
}
