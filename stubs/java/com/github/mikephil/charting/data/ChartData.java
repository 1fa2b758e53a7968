// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    /** y maximum, y minimum, x maximum, x minimum over all sets. */
    public float a;
    public float b;
    public float c;
    public float d;
    /** The data sets. */
    public final List<T> i = new ArrayList<>();

    @SafeVarargs
    public ChartData(T... sets) {
        i.addAll(Arrays.asList(sets));
        calcMinMax();
    }

    public List<T> getDataSets() {
        return i;
    }

    public void addDataSet(T set) {
        i.add(set);
        calcMinMax();
    }

    public void calcMinMax() {
        a = -Float.MAX_VALUE;
        b = Float.MAX_VALUE;
        c = -Float.MAX_VALUE;
        d = Float.MAX_VALUE;
        for (T set : i) {
            for (Entry e : set.getEntries()) {
                a = Math.max(a, e.getY());
                b = Math.min(b, e.getY());
                c = Math.max(c, e.getX());
                d = Math.min(d, e.getX());
            }
        }
        if (a < b) a = b = c = d = 0f;
    }

    /** Largest entry count of the sets. */
    public int f() {
        int count = 0;
        for (T set : i) count = Math.max(count, set.getEntryCount());
        return count;
    }

    public float getYMax() {
        return a;
    }

    public float getMaxY() {
        return a;
    }

    public float getMinY() {
        return b;
    }

    public float getYMin() {
        return b;
    }

    public float getXMax() {
        return c;
    }

    public float getXMin() {
        return d;
    }

    /** Widens the y and x bounds by the entries of one set. */
    public void b(T set) {
        if (i.isEmpty()) {
            a = -Float.MAX_VALUE;
            b = Float.MAX_VALUE;
            c = -Float.MAX_VALUE;
            d = Float.MAX_VALUE;
        }
        for (Entry e : set.getEntries()) {
            a = Math.max(a, e.getY());
            b = Math.min(b, e.getY());
            c = Math.max(c, e.getX());
            d = Math.min(d, e.getX());
        }
    }

    /** Sets the value text size of every set. */
    public void l(float size) {
        setValueTextSize(size);
    }

    public void setValueTextSize(float size) {
        for (T set : i) set.setValueTextSize(size);
    }

    /** The typeface of the value texts. */
    public android.graphics.Typeface valueTypeface;

    public void setValueTypeface(android.graphics.Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Sets the value text colour of every set. */
    public void setValueTextColor(int color) {
        for (T set : i) set.setValueTextColor(color);
    }
}
