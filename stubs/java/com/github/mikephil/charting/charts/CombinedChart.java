// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/** Draws the bar data as bars and the line data as lines, over the x and left-axis ranges. */
public class CombinedChart extends Chart<CombinedData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean doubleTapToZoom = true;
    private float visibleMin = Float.NaN;
    private float visibleMax = Float.NaN;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty in this stub, as are the setters down to setHighlightFullBarEnabled: each setting is
     * dropped, while MPAndroidChart stores it and applies it to drawing or gestures.
     */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    /**
     * The flag is kept but onTouchEvent never reads it, so a double tap does not zoom as it does
     * in the library.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Sets the smallest and largest x range shown at once. */
    public void r(float minXRange, float maxXRange) {
        // Only the maximum takes effect, in xMax, which cuts the shown x span to it; the minimum
        // is never read, and the cut-off part cannot be scrolled to, unlike the library.
        visibleMin = minXRange;
        visibleMax = maxXRange;
        invalidate();
    }

    private float xMin() {
        return Float.isNaN(xAxis.min) ? data.d - 0.5f : xAxis.min;
    }

    private float xMax() {
        float max = Float.isNaN(xAxis.max) ? data.c + 0.5f : xAxis.max;
        if (!Float.isNaN(visibleMax) && max - xMin() > visibleMax) max = xMin() + visibleMax;
        return Math.max(max, xMin() + 1f);
    }

    private YAxis axisOf(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    private float yMin(YAxis axis) {
        return Float.isNaN(axis.min) ? Math.min(0f, data.b) : axis.min;
    }

    private float yMax(YAxis axis) {
        float max = Float.isNaN(axis.max) ? data.a : axis.max;
        return Math.max(max, yMin(axis) + 1f);
    }

    private float left() {
        return getPaddingLeft() + (axisLeft.a && axisLeft.v ? 40f : 8f);
    }

    private float right() {
        return getWidth() - getPaddingRight() - (axisRight.a && axisRight.v ? 40f : 8f);
    }

    private float top() {
        return getPaddingTop() + extraTop + 8f;
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - extraBottom - (xAxis.a ? xAxis.getTextSize() * 2f : 8f);
    }

    private float px(float x) {
        return left() + (x - xMin()) / (xMax() - xMin()) * (right() - left());
    }

    private float py(float y, YAxis axis) {
        float phased = y * G.getPhaseY();
        return bottom() - (phased - yMin(axis)) / (yMax(axis) - yMin(axis)) * (bottom() - top());
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData barData = data.getBarData();
        LineData lineData = data.getLineData();
        xAxis.F = xMax() - xMin();
        axisLeft.F = yMax(axisLeft) - yMin(axisLeft);
        axisRight.F = yMax(axisRight) - yMin(axisRight);
        xAxis.D = xMax();
        axisLeft.D = yMax(axisLeft);
        axisRight.D = yMax(axisRight);
        paint.setTextSize(xAxis.getTextSize());
        paint.setStyle(android.graphics.Paint.Style.FILL);
        // Only the left axis gets labels and grid lines here; an enabled right axis just reserves
        // margin in right(), whereas the library draws its labels too.
        if (axisLeft.a && axisLeft.v) {
            paint.setColor(axisLeft.f);
            paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
            int count = Math.max(axisLeft.labelCount, 2);
            for (int n = 0; n < count; n++) {
                float value = yMin(axisLeft) + n * (yMax(axisLeft) - yMin(axisLeft)) / (count - 1);
                float y = bottom() - n * (bottom() - top()) / (count - 1);
                canvas.drawText(axisLeft.label(value), left() - 4f, y, paint);
                if (axisLeft.w) {
                    paint.setColor(axisLeft.i);
                    canvas.drawLine(left(), y, right(), y, paint);
                    paint.setColor(axisLeft.f);
                }
            }
        }
        if (xAxis.a) {
            paint.setColor(xAxis.f);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // About labelCount labels over the range, as the library spaces them; v (the forced label
            // count, which the app's ChartConfigurator sets as fitXAxis) does not hide them.
            float step = Math.max(xAxis.u ? Math.max(xAxis.t, 1f) : 1f, (float) Math.floor((xMax() - xMin()) / Math.max(xAxis.labelCount, 1)));
            for (float x = (float) Math.ceil(xMin()); x <= xMax(); x += step) {
                canvas.drawText(xAxis.label(x), px(x), bottom() + xAxis.getTextSize() * 1.5f, paint);
                if (xAxis.w) {
                    paint.setColor(xAxis.i);
                    canvas.drawLine(px(x), top(), px(x), bottom(), paint);
                    paint.setColor(xAxis.f);
                }
            }
            if (xAxis.x) canvas.drawLine(left(), bottom(), right(), bottom(), paint);
        }
        if (barData != null) {
            float half = barData.getBarWidth() / 2f;
            for (BarDataSet set : barData.getDataSets()) {
                YAxis axis = axisOf(set.getAxisDependency());
                for (int n = 0; n < set.getEntryCount(); n++) {
                    Entry e = set.getEntryForIndex(n);
                    paint.setColor(set.getColor(n));
                    canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f), axis),
                            px(e.getX() + half), py(Math.min(e.getY(), 0f), axis), paint);
                }
            }
        }
        if (lineData != null) {
            // Lines take a fixed 3 px width and the set's first colour, with no circles at the
            // points, whereas the library reads width and circles from each LineDataSet.
            paint.setStrokeWidth(3f);
            for (LineDataSet set : lineData.getDataSets()) {
                YAxis axis = axisOf(set.getAxisDependency());
                paint.setColor(set.getColor(0));
                for (int n = 1; n < set.getEntryCount(); n++) {
                    Entry a = set.getEntryForIndex(n - 1);
                    Entry b = set.getEntryForIndex(n);
                    canvas.drawLine(px(a.getX()), py(a.getY(), axis), px(b.getX()), py(b.getY(), axis), paint);
                }
            }
        }
        if (highlight != null && marker != null) {
            Entry e = entryFor(highlight);
            if (e != null) {
                marker.refreshContent(e, highlight);
                marker.draw(canvas, px(e.getX()), py(e.getY(), axisLeft));
            }
        }
    }

    private Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() >= data.i.size()) return null;
        for (Entry e : data.i.get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !isHighlightPerTapEnabled() || event.getAction() != MotionEvent.ACTION_UP) {
            return data != null;
        }
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.i.size(); s++) {
            for (Entry e : data.i.get(s).getEntries()) {
                float distance = Math.abs(px(e.getX()) - event.getX());
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        h(nearest);
        return true;
    }
}
