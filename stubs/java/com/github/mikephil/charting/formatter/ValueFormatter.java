// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;

public abstract class ValueFormatter {
    /** Axis label. */
    public String a(float value, AxisBase axis) {
        return d(value);
    }

    /** Bar label. */
    public String b(BarEntry entry) {
        return d(entry.getY());
    }

    /** Stacked bar label. */
    public String c(float value, BarEntry entry) {
        return d(value);
    }

    /** Formatted value. */
    public String d(float value) {
        return String.valueOf(value);
    }

    /** Label of the x index. */
    public String f(int index, XAxis axis) {
        return d(index);
    }
}
