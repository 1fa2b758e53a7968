/*
 * Clickable span that hands its own text and the tapped view to the listener. It paints itself in
 * the theme color, and while pressed is true it paints white on a theme-color background.
 * LinkTouchHandler sets pressed during a touch.
 */
package app.text.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ui.util.UiHelper

internal class ColoredClickableSpan(
    private val listener: BottomSheetCollapsible?,
    private val span: String
) : ClickableSpan() {

    var pressed: Boolean = false
    /**
     * Theme colors are parsed once at construction; a string Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private val normalTextColor = Color.parseColor(UiHelper.getThemeColor())
    private val pressedTextColor = Color.WHITE
    private val normalTextBackgroundColor = Color.TRANSPARENT
    private val pressedTextBackgroundColor = Color.parseColor(UiHelper.getThemeColor())
    private val underlineText = true

    override fun onClick(widget: View) {
        listener?.onSpanClick(widget,span)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (pressed) pressedTextColor else normalTextColor
        ds.bgColor = if (pressed) pressedTextBackgroundColor else normalTextBackgroundColor
        ds.isUnderlineText = underlineText
    }
}
