// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public int labelCount = 6;
    /** Grid colour. */
    public int i = Color.GRAY;
    /** Granularity and whether it is on. */
    public float t = 1f;
    public boolean u;
    /** Draw labels, grid lines, axis line. */
    public boolean v = true;
    public boolean w = true;
    public boolean x = true;
    public ValueFormatter formatter;
    /** Axis range, set when the chart computes its bounds. */
    public float F;
    /** Axis maximum, set when the chart computes its bounds. */
    public float D;
    public float min = Float.NaN;
    public float max = Float.NaN;

    public void g(float minimum) {
        min = minimum;
    }

    public void f(float maximum) {
        max = maximum;
    }

    public void i(ValueFormatter valueFormatter) {
        formatter = valueFormatter;
    }

    public void h(int count) {
        labelCount = count;
    }

    public float getAxisMinimum() {
        return min;
    }

    public void setAxisMinimum(float minimum) {
        min = minimum;
    }

    public float getAxisMaximum() {
        return max;
    }

    public void setAxisMaximum(float maximum) {
        max = maximum;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        formatter = valueFormatter;
    }

    public float getGranularity() {
        return t;
    }

    public void setGranularity(float granularity) {
        t = granularity;
        u = true;
    }

    public boolean isGranularityEnabled() {
        return u;
    }

    public void setGranularityEnabled(boolean enabled) {
        u = enabled;
    }

    public void setDrawGridLines(boolean draw) {
        w = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        x = draw;
    }

    public void setDrawLabels(boolean draw) {
        v = draw;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /** The label count, as the minified field reads it. */
    public int getS() {
        return labelCount;
    }

    public String label(float value) {
        if (formatter != null) return formatter.a(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
