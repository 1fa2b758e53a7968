/*
 * Makes ClickableSpans in a TextView respond to touch: a press selects the span's text, a release
 * calls its onClick, and other gestures go to Touch for scrolling.
 */
package app.billing5;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMovement extends LinkMovementMethod {
	public static LinkTouchMovement instance;

	@Override
	public final boolean onTouchEvent(TextView tv, Spannable buffer, MotionEvent event) {
		int eventAction = event.getAction();
		// Only ACTION_DOWN and ACTION_UP reach span lookup; moves and cancels go straight to
		// Touch.
		if ((eventAction != (MotionEvent.ACTION_UP))) {
			if ((eventAction != (MotionEvent.ACTION_DOWN))) {
				boolean result = Touch.onTouchEvent(tv, buffer, event);
				return result;
			}
		}
		int x = ((int) event.getX());
		int y = ((int) event.getY());
		// Padding is subtracted and scroll added to reach layout coordinates; a tap at y=50 with
		// 10 top padding and 100 scrolled maps to y=140.
		x -= tv.getTotalPaddingLeft();
		y -= tv.getTotalPaddingTop();
		x += tv.getScrollX();
		y += tv.getScrollY();
		Layout layout = tv.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, ((float) x));
		ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
		// With no span under the touch, the selection is cleared and false returned.
		if ((link.length == 0)) {
			Selection.removeSelection(buffer);
			Touch.onTouchEvent(tv, buffer, event);
			return false;
		}
		if ((eventAction == (MotionEvent.ACTION_UP))) {
			link[0].onClick(tv);
		} else if ((eventAction == (MotionEvent.ACTION_DOWN))) {
			Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
		}
		return true;
	}
}
