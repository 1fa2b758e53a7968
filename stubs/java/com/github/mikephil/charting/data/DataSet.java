// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet {
    /** Colours, draw values, value formatter, entries. */
    public List<Integer> a = new ArrayList<>();
    public boolean k = true;
    public ValueFormatter f;
    public final List<T> p;
    private final String label;
    /**
     * The library starts at 17 and converts sizes set from dp to pixels; this stub keeps raw
     * values, starting at 10.
     */
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    /** Axis dependency, as ordinal + 1 (2 is RIGHT). */
    public int d = 1;
    /** Highlight enabled, draw icons. */
    public boolean e = true;
    public boolean l = true;

    public DataSet(List<T> entries, String label) {
        p = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        a.add(Color.rgb(140, 234, 255));
    }

    public String getLabel() {
        return label;
    }

    public List<T> getEntries() {
        return p;
    }

    /** Largest y of the entries. */
    public float getMaxY() {
        float max = -Float.MAX_VALUE;
        for (T e : p) max = Math.max(max, e.getY());
        return max;
    }

    /** Smallest y of the entries. */
    public float getMinY() {
        float min = Float.MAX_VALUE;
        for (T e : p) min = Math.min(min, e.getY());
        return min;
    }

    public int getEntryCount() {
        return p.size();
    }

    public T getEntryForIndex(int index) {
        return p.get(index);
    }

    /** Entry at the index. */
    public T f(int index) {
        return p.get(index);
    }

    public void setColor(int color) {
        a.clear();
        a.add(color);
    }

    public void setColors(int... values) {
        a.clear();
        for (int c : values) a.add(c);
    }

    /**
     * The library keeps the caller's list; this stub copies it.
     */
    public void setColors(List<Integer> colors) {
        a.clear();
        a.addAll(colors);
    }

    public List<Integer> getColors() {
        return a;
    }

    public int getColor(int index) {
        return a.get(index % a.size());
    }

    public void setDrawValues(boolean draw) {
        k = draw;
    }

    public boolean isDrawValuesEnabled() {
        return k;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void j(float size) {
        valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.values()[d - 1];
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        d = dependency.ordinal() + 1;
    }

    /**
     * Gives null when unset, where the library falls back to its default formatter.
     */
    public ValueFormatter getValueFormatter() {
        return f;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        f = formatter;
    }
}
