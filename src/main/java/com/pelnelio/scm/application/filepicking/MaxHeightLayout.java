/*
 * Caps how tall a FrameLayout may be. The constructor fixes a limit from XML attributes and the
 * display height, and onMeasure lowers any larger height in the incoming spec to that limit before
 * the normal frame measurement.
 */
package com.pelnelio.scm.application.filepicking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import styles.ViewStyleables;

public class MaxHeightLayout extends FrameLayout {
    public float heightRatio = 0.6f;
    public float maxHeight = 0;

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.MaxHeightLayoutStyleable);
        int N = a.getIndexCount();
        // Both attributes are only stored in this loop and the limit is computed afterwards, so
        // their order in XML does not matter.
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    maxHeight = a.getDimension(attr, 0);
                    break;
                case 1:
                    heightRatio = a.getFloat(attr, 0.6f);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        // A missing or non-positive maxHeight lets the display fraction alone set the cap;
        // otherwise the smaller value wins. Example: a 2000 px display with ratio 0.6 gives 1200,
        // so an attribute of 1500 becomes 1200 and one of 800 stays 800.
        if (maxHeight <= 0) {
            maxHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight() * heightRatio;
        } else {
            float windowMax = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight() * heightRatio;
            maxHeight = Math.min(maxHeight, windowMax);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            if (height > maxHeight) height = (int) maxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            if (height > maxHeight) height = (int) maxHeight;
        }
        if (mode == MeasureSpec.AT_MOST) {
            if (height > maxHeight) height = (int) maxHeight;
        }
        // Only the size is lowered; the mode passes through unchanged, so an EXACTLY spec of 1500
        // with a 1200 cap measures the frame at 1200.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
