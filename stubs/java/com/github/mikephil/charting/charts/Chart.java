// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    /** The animator; its phaseY scales the drawn values. */
    public final ChartAnimator G = new ChartAnimator(animation -> postInvalidate());
    protected T data;
    protected MarkerView marker;
    protected Highlight highlight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float extraTop;
    protected float extraBottom;
    protected float extraLeft;
    protected float extraRight;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private boolean highlightPerTap = true;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /** Lays each child (a marker or legend view, if any) over the whole chart, as the library does. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Clears the data. */
    public void c() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Extra top and bottom offsets in dp. */
    public void k(float top, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        extraTop = top * density;
        extraBottom = bottom * density;
    }

    /** Extra left, top and right offsets in pixels; the app passes 0, 0 and a right margin. */
    public void q(float left, float top, float right) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
    }

    /** Highlights a value, or clears the highlight for null. */
    public void h(Highlight value) {
        highlight = value;
        invalidate();
    }

    /** Animates the y values in over the given time. */
    public void a(int durationMillis, Easing.EasingFunction easing) {
        G.animateY(durationMillis, easing);
    }

    public ChartAnimator getAnimator() {
        return G;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);
}
