// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.DefaultFillFormatter;

import java.util.ArrayList;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    /** Highlight colour, vertical and horizontal highlight lines, highlight line width. */
    public int u = Color.rgb(255, 187, 115);
    public boolean v = true;
    public boolean w = true;
    public float x = 0.5f;
    /** Fill colour, fill drawable, fill alpha, line width, filled. */
    public int y = Color.rgb(140, 234, 255);
    public Drawable z;
    public int A = 85;
    public float B = 2.5f;
    public boolean C;
    /** Mode (1 linear, 2 stepped, 3 cubic, 4 horizontal bezier). */
    public int D = 1;
    /** Circle colours, circle hole colour, circle radius, hole radius, cubic intensity. */
    public List<Integer> E = new ArrayList<>();
    public int F = Color.WHITE;
    public float G = 8f;
    public float H = 4f;
    public float I = 0.2f;
    public DefaultFillFormatter J = new DefaultFillFormatter();
    /** Draw circles, draw circle holes. */
    public boolean K = true;
    public boolean L = true;

    public LineDataSet(List<Entry> entries) {
        this(entries, "");
    }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
