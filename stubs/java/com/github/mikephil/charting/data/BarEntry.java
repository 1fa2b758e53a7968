// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    /** Whether the entry is drawn, stacked values, their ranges, negative and positive sums. */
    public boolean s;
    public float[] t;
    public Range[] u;
    public float v;
    public float w;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, icon, data);
    }
}
