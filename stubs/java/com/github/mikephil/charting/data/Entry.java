// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    /** y value, data, icon, x value. */
    public float o;
    public Object p;
    public Drawable q;
    public float r;

    public Entry() {
    }

    public Entry(float x, float y) {
        r = x;
        o = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        p = data;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y, data);
        q = icon;
    }

    public float getX() {
        return r;
    }

    public void setX(float x) {
        r = x;
    }

    public float getY() {
        return o;
    }

    public void setY(float y) {
        o = y;
    }

    public Object getData() {
        return p;
    }

    public void setData(Object data) {
        p = data;
    }
}
