// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    /** Enabled. */
    public boolean a = true;
    /** Label typeface. */
    public Typeface d;
    /** Text size in px. */
    public float h = 10f;
    /** Text colour. */
    public int f = Color.BLACK;

    public boolean isEnabled() {
        return a;
    }

    public void setEnabled(boolean enabled) {
        a = enabled;
    }

    public void a(float size) {
        h = size;
    }

    public float getTextSize() {
        return h;
    }

    public void setTextSize(float size) {
        h = size;
    }

    public int getTextColor() {
        return f;
    }

    public void setTextColor(int color) {
        f = color;
    }

    public Typeface getTypeface() {
        return d;
    }

    public void setTypeface(Typeface typeface) {
        d = typeface;
    }
}
