/*
 * Puts a divider drawable after each row of a RecyclerView. getItemOffsets reserves the space and
 * onDraw paints into it. Both read the same orientation and drawable, so the spacing and the
 * drawing stay in line.
 */
package picker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws drawable between the rows of a list: under each row for orientation 1 (vertical), right of
 * each for 0 (horizontal).
 */
public final class FileDivider extends RecyclerView.ItemDecoration {
    public int orientation = 1;
    public Drawable drawable;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, no space is reserved and onDraw draws nothing.
        if (drawable == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            // Only the bottom edge grows, by the intrinsic height; a 2 px divider adds 2 px under
            // every row, the last one included.
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            // Any orientation other than 1 is treated as horizontal.
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                int top = child.getBottom();
                // The divider spans the list's width inside its padding and starts at the row's
                // bottom, in the space getItemOffsets reserved.
                drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + drawable.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // The same in the other direction: it starts at the row's right edge and spans the
                // height inside the vertical padding.
                drawable.setBounds(left, parent.getPaddingTop(), left + drawable.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            drawable.draw(canvas);
        }
    }
}
