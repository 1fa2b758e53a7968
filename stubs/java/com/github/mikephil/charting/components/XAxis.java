// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /** Value typeface. */
    public Typeface g;
    /** Label rotation angle. */
    public float J;
    /** Position, as ordinal + 1 (2 is BOTTOM). */
    public int K = 1;
    /** Avoid clipping the first and last label. */
    public boolean y;

    public XAxisPosition getPosition() {
        return XAxisPosition.values()[K - 1];
    }

    public void setPosition(XAxisPosition position) {
        K = position.ordinal() + 1;
    }
}
