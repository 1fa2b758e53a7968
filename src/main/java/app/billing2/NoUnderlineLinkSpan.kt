/*
 * A clickable span that draws its text without an underline; a click only cancels the widget's
 * pending input events.
 */
package app.billing2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        widget.cancelPendingInputEvents()
    }
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
