/*
 * Bullet span that draws a number label such as "3." in the leading margin instead of a dot. Its
 * margin is 20 pixels wider than the given indent.
 */
package app.billing5;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public final class NumberedBulletSpan extends BulletSpan {
	public final int indent;
	public final String label;

	public NumberedBulletSpan(int indent, int number) {
		this.indent = indent;
		this.label = Integer.toString(number).concat(".");
	}

	@Override
	public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
		// Only the line where the span starts gets the label, so wrapped lines stay blank.
		if ((((Spanned) text).getSpanStart(this)) == start) {
			// The paint is switched to FILL for the label, and the caller's style is restored
			// afterwards.
			Paint.Style height = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			// Hardware canvases put the label on the text baseline; others centre it between top
			// and bottom, so 10 and 30 give y=20.
			if (canvas.isHardwareAccelerated()) {
				canvas.save();
				canvas.drawText(this.label, ((float) (x + dir)), ((float) (baseline)), paint);
				canvas.restore();
			} else {
				canvas.drawText(this.label, ((float) (x + dir)), ((top + bottom) / 2.0f), paint);
			}
			paint.setStyle(height);
		}
	}

	@Override
	public final int getLeadingMargin(boolean first) {
		// An indent of 40 gives a 60-pixel margin.
		return this.indent + 20;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(this.indent);
		out.writeString(this.label);
	}
}
