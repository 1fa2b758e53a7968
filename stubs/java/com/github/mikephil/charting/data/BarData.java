// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    /** Bar width in x units. */
    public float j = 0.85f;
    /** x of the first group. */
    public float k;

    public BarData(BarDataSet... sets) {
        super(sets);
    }

    public float getBarWidth() {
        return j;
    }

    public void setBarWidth(float width) {
        j = width;
    }

    /** Groups the bars; see groupBars. */
    public void n(float fromX, float groupSpace, float barSpace) {
        groupBars(fromX, groupSpace, barSpace);
    }

    /** Places the i-th bar of every set side by side in groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        k = fromX;
        float groupWidth = groupSpace + i.size() * (j + barSpace);
        int count = f();
        for (int n = 0; n < count; n++) {
            float start = fromX + n * groupWidth + groupSpace / 2f;
            for (int s = 0; s < i.size(); s++) {
                BarDataSet set = i.get(s);
                if (n < set.getEntryCount()) {
                    set.getEntryForIndex(n).setX(start + s * (j + barSpace) + (j + barSpace) / 2f);
                }
            }
        }
        calcMinMax();
    }
}
