// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;
    /** x of the first group. */
    public float k;

    public BarData(BarDataSet... sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** Places the i-th bar of every set side by side in groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        k = fromX;
        float groupWidth = groupSpace + i.size() * (barWidth + barSpace);
        int count = f();
        for (int n = 0; n < count; n++) {
            float start = fromX + n * groupWidth + groupSpace / 2f;
            for (int s = 0; s < i.size(); s++) {
                BarDataSet set = i.get(s);
                if (n < set.getEntryCount()) {
                    set.getEntryForIndex(n).setX(start + s * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
                }
            }
        }
        calcMinMax();
    }
}
