/*
 * Tracks touches on ColoredClickableSpans in a TextView. On down it finds the span under the
 * finger, marks it pressed and selects its text. Moving off that span releases it. Any other
 * action, such as up or cancel, releases it too, and passes the event to LinkMovementMethod only
 * if a span is still active; on ACTION_UP that runs the span's onClick. activeSpan persists
 * between events, so each gesture is expected to begin with ACTION_DOWN.
 */
package app.text.span

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

internal class LinkTouchHandler : LinkMovementMethod() {

    private var activeSpan: ColoredClickableSpan? = null

    companion object {

        private var instance: LinkTouchHandler? = null

        /** One handler serves every text view; it is made on first use. */
        fun getInstance(): LinkTouchHandler {
            // Created on the first call and reused afterwards through the companion field.
            val handler = instance ?: LinkTouchHandler()
            instance = handler
            return handler
        }

        private fun findClickableSpan(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): ColoredClickableSpan? {
            // Converts screen touch to text coordinates, for example event.x 50 with 10 px left
            // padding and no scroll gives 40.
            val x = event.x - textView.totalPaddingLeft + textView.scrollX
            val y = event.y - textView.totalPaddingTop + textView.scrollY
            val layout = textView.layout
            // Gives the nearest character offset even past a line's end, which is why the span
            // bounds are checked after.
            val position = layout.getOffsetForHorizontal(
                layout.getLineForVertical(y.toInt()),
                x
            )
            val spans =
                spannable.getSpans(position, position, ColoredClickableSpan::class.java)
            // Only the first span found is tested; the end bound is inclusive, so a touch at the
            // span's end offset still counts.
            if (spans.isNotEmpty()) {
                val span = spans[0]
                if (position >= spannable.getSpanStart(span) && position <= spannable.getSpanEnd(
                        span
                    )
                ) {
                    return spans[0]
                }
            }
            return null
        }
    }

    override fun onTouchEvent(
        textView: TextView?,
        spannable: Spannable?,
        event: MotionEvent?
    ): Boolean {
        // With any null argument nothing happens, yet the event is still reported as handled.
        if (textView != null && spannable != null&&event!=null) {
           val action = event.action

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    val span = findClickableSpan(textView, spannable, event)
                    activeSpan = span
                    if (span != null) {
                        span.pressed = true
                        Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(span),
                            spannable.getSpanEnd(activeSpan)
                        )
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val span = findClickableSpan(textView, spannable, event)
                    if (activeSpan != null) {
                        // Leaving the span clears it for good; sliding back does not press it
                        // again, since activeSpan is now null.
                        if (span != activeSpan) {
                            activeSpan?.pressed = false
                            activeSpan = null
                            Selection.removeSelection(spannable)
                        }
                    }
                }

                else -> {
                    if (activeSpan != null) {
                        activeSpan?.pressed = false
                        // Calling super only while a span is active means a finger that slid off
                        // the link does not click it.
                        super.onTouchEvent(textView, spannable, event)
                    }
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            }
        }
        // Returns true for every event, so this handler consumes all touches on the text view.
        return true
    }

}
